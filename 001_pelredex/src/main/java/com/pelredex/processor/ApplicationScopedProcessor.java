/*
 * Checks each element annotated with CDI's ApplicationScoped at compile time by passing it, with
 * the processing environment, to ProcessorUtils.validCdiNoSerializable.
 */
package com.pelredex.processor;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.enterprise.context.ApplicationScoped;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;

/**
 * <p>
 * Processador que valida as classes anotadas com {@link ApplicationScoped}
 * </p>
 */
@SupportedAnnotationTypes("javax.enterprise.context.ApplicationScoped")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ApplicationScopedProcessor extends AbstractProcessor {

    @Override
    public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
        // Only elements annotated in the current round are returned, not those from earlier
        // rounds.
        final Set<? extends Element> annotatedElements = roundEnv.getElementsAnnotatedWith(ApplicationScoped.class);
        annotatedElements.forEach(element -> ProcessorUtils.validCdiNoSerializable(processingEnv, element));
        // Returning true claims the annotation, so later processors are not asked to handle it.
        return true;
    }

    /**
     * Overriding this wins over the RELEASE_8 annotation, so any source level the running compiler
     * supports is accepted.
     */
    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }

}
