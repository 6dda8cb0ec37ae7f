/*
 * Runs every element annotated with CDI's javax.enterprise.context.ApplicationScoped through
 * ProcessorUtils.validCdiNoSerializable during compilation, and leaves any reporting to that
 * helper.
 */
package com.pelredex.processor;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.enterprise.context.ApplicationScoped;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

/**
 * Validação dos beans com escopo @ApplicationScoped do CDI
 */
@SupportedAnnotationTypes("javax.enterprise.context.ApplicationScoped")
@SupportedSourceVersion(value = SourceVersion.RELEASE_8)
public class JsfApplicationScopedProcessor extends AbstractProcessor {

	@Override
	public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
		// Only the elements of the current round are visited; classes generated in a later round
		// are checked when that round arrives.
		roundEnv.getElementsAnnotatedWith(ApplicationScoped.class).forEach(
				elementClass -> ProcessorUtils.validCdiNoSerializable(processingEnv, elementClass));
		// True claims the annotation so no other processor receives it.
		return true;
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		// Overrides the RELEASE_8 annotation value with the compiler's latest supported version.
		return SourceVersion.latestSupported();
	}
}
