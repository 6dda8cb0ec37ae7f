/*
 * Passes every element annotated with EJB's @Stateless to ProcessorUtils.validManagerStateless
 * during compilation; that helper decides what is reported.
 */
package com.pelredex.processor;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.ejb.Stateless;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

/**
 * Responsavel por validar as classes anotadas com @Stateless
 */
@SupportedAnnotationTypes("javax.ejb.Stateless")
@SupportedSourceVersion(value = SourceVersion.RELEASE_8)
public class ManagerProcessor extends AbstractProcessor {

	@Override
	public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
		// Each element of the round is handed over on its own, in the order supplied.
		roundEnv.getElementsAnnotatedWith(Stateless.class).stream()
				.forEach(element -> ProcessorUtils.validManagerStateless(processingEnv, element));
		return true;
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		// Overrides the RELEASE_8 value so support tracks the running compiler.
		return SourceVersion.latestSupported();
	}
}
