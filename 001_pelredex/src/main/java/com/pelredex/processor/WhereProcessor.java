/*
 * Forwards @Where elements to ProcessorUtils.validWhereTenantLogicExclusion, but only when the
 * clause is exactly one of three fixed strings built from the tenant filter and the
 * logical-exclusion filter. All other clauses are ignored. It also supplies completion suggestions
 * for the annotation and reports the latest supported source version.
 */
package com.pelredex.processor;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Completion;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.Element;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.TypeElement;

import org.hibernate.annotations.Where;

@SupportedAnnotationTypes("org.hibernate.annotations.Where")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class WhereProcessor extends AbstractProcessor {

    @Override
    public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
        roundEnv.getElementsAnnotatedWith(Where.class).stream()
            .filter(a -> a.getAnnotation(Where.class).clause().equals("id_multitenant = FN_ARCHGETTENANTID()")
                || a.getAnnotation(Where.class).clause().equals("dh_exclusao IS NULL")
                || a.getAnnotation(Where.class).clause().equals("dh_exclusao IS NULL AND id_multitenant = FN_ARCHGETTENANTID()"))
            .forEach(element -> ProcessorUtils.validWhereTenantLogicExclusion(processingEnv, element));

        return true;
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }

    @Override
    public Iterable<? extends Completion> getCompletions(Element element, AnnotationMirror annotation, ExecutableElement member, String userText) {
        return ProcessorUtils.getCompletionsFilterTenantLogicExclusion();
    }
}
