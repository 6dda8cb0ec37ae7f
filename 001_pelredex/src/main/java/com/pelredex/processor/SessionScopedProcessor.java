/*
 * Hands every element annotated with CDI's SessionScoped, along with the processing environment,
 * to ProcessorUtils.validCdiNoSerializable while the compiler runs its rounds.
 */
package com.pelredex.processor;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.enterprise.context.SessionScoped;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;

/**
 * <p>
 * Processador que valida as classes anotadas com {@link SessionScoped}
 * </p>
 */
@SupportedAnnotationTypes("javax.enterprise.context.SessionScoped")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class SessionScopedProcessor extends AbstractProcessor {

    @Override
    public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
        // Elements come only from the current round, so each annotated class is seen once.
        final Set<? extends Element> annotatedElements = roundEnv.getElementsAnnotatedWith(SessionScoped.class);
        annotatedElements.forEach(element -> ProcessorUtils.validCdiNoSerializable(processingEnv, element));
        // Returning true claims SessionScoped so later processors skip it.
        return true;
    }

    /**
     * This override replaces the RELEASE_8 annotation value, so newer source levels are accepted.
     */
    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }

}
