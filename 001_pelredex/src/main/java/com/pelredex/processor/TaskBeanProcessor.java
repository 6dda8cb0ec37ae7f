/*
 * Hands each type annotated @ArchTaskBean, together with the processing environment, to
 * ProcessorUtils.generateClassSearch. Types that also carry ArchIgnoreGenerateCode are passed over
 * silently. The processor inspects nothing else and claims @ArchTaskBean by returning true.
 */
package com.pelredex.processor;

import com.pelredex.annotation.ArchIgnoreGenerateCode;
import com.pelredex.annotation.ArchTaskBean;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes("com.pelredex.annotation.ArchTaskBean")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class TaskBeanProcessor extends AbstractProcessor {

    @Override
    public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
        roundEnv.getElementsAnnotatedWith(ArchTaskBean.class).stream()
            .filter(e -> e.getAnnotation(ArchIgnoreGenerateCode.class) == null)
            .forEach(element -> ProcessorUtils.generateClassSearch(processingEnv, element));

		return true;
    }
}
