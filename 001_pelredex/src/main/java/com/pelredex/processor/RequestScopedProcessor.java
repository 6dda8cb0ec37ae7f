/*
 * Runs ProcessorUtils.validCdiNoSerializable, with the processing environment, against every
 * element annotated with CDI's RequestScoped during compilation.
 */
package com.pelredex.processor;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.enterprise.context.RequestScoped;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;

/**
 * <p>
 * Processador que valida as classes anotadas com {@link RequestScoped}
 * </p>
 */
@SupportedAnnotationTypes("javax.enterprise.context.RequestScoped")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class RequestScopedProcessor extends AbstractProcessor {

    @Override
    public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
        // The set holds only this round's annotated elements, so each class is checked in the
        // round it appears.
        final Set<? extends Element> annotatedElements = roundEnv.getElementsAnnotatedWith(RequestScoped.class);
        annotatedElements.forEach(element -> ProcessorUtils.validCdiNoSerializable(processingEnv, element));
        // True claims RequestScoped so no later processor receives it.
        return true;
    }

    /**
     * This override takes precedence over the RELEASE_8 annotation, accepting the latest source
     * level the compiler knows.
     */
    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }

}
