/*
 * Compile-time annotation processor that passes each element carrying the session-scoped arch
 * annotation to ProcessorUtils.validCdiNoSerializable. That helper reports its findings through
 * the processing environment.
 */
package com.pelredex.processor;

import com.pelredex.annotation.ArchSessionScoped;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes("com.pelredex.annotation.ArchSessionScoped")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ArchSessionScopedProcessor extends AbstractProcessor {

	@Override
	public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {

		roundEnv.getElementsAnnotatedWith(ArchSessionScoped.class) //
			.forEach(element -> ProcessorUtils.validCdiNoSerializable(this.processingEnv, element));

		// Returning true claims the annotation, so later processors are not offered it in this
		// round.
		return true;

	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		// Overrides the RELEASE_8 annotation value, so the processor accepts whatever source level
		// the running compiler supports and no version warning is issued.
		return SourceVersion.latestSupported();
	}

}
