/*
 * Passes each element annotated with the EJB Local annotation to
 * ProcessorUtils.validManagerStateless during compilation.
 */
package com.pelredex.processor;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.ejb.Local;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes("javax.ejb.Local")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class IManagerProcessor extends AbstractProcessor {

	@Override
	public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {

		roundEnv.getElementsAnnotatedWith(Local.class).stream() //
				.forEach(element -> ProcessorUtils.validManagerStateless(this.processingEnv, element));

		// Returning true claims javax.ejb.Local for this round, so other processors that also
		// declare it are not offered it.
		return true;

	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		// Accepts the compiler's latest source level instead of the RELEASE_8 annotation value.
		return SourceVersion.latestSupported();
	}

}
