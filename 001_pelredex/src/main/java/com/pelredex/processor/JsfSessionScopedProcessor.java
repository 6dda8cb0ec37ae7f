/*
 * Sends every element annotated with CDI's javax.enterprise.context.SessionScoped to
 * ProcessorUtils.validCdiNoSerializable during compilation; that helper decides what to report.
 */
package com.pelredex.processor;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.enterprise.context.SessionScoped;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

/**
 * Validação dos beans com escopo @SessionScoped do CDI
 */
@SupportedAnnotationTypes("javax.enterprise.context.SessionScoped")
@SupportedSourceVersion(value = SourceVersion.RELEASE_8)
public class JsfSessionScopedProcessor extends AbstractProcessor {

	@Override
	public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
		// Each element of this round goes through the helper separately; nothing is shared between
		// elements.
		roundEnv.getElementsAnnotatedWith(SessionScoped.class).forEach(
				elementClass -> ProcessorUtils.validCdiNoSerializable(processingEnv, elementClass));
		// Claims the annotation for this processor.
		return true;
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		// Takes precedence over RELEASE_8 and follows the compiler's latest supported version.
		return SourceVersion.latestSupported();
	}
}
