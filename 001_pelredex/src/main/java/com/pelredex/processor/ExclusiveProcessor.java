/*
 * Compile-time check that rejects the ArchValidExclusive annotation on any element whose simple
 * name is id, in any letter case, by raising a compile error on that element.
 */
package com.pelredex.processor;

import com.pelredex.annotation.ArchValidExclusive;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

@SupportedAnnotationTypes("com.pelredex.annotation.ArchValidExclusive")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ExclusiveProcessor extends AbstractProcessor {

	@Override
	public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {

		roundEnv.getElementsAnnotatedWith(ArchValidExclusive.class).stream().forEach(element -> {

			// equalsIgnoreCase means "ID" or "Id" are refused too; the check goes by name only,
			// whatever the element kind.
			if ("id".equalsIgnoreCase(element.getSimpleName().toString())) {
				this.processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
						"ARCH ERROR: @ArchValidExclusive n\u00e3o pode ser utilizado no atributo id", element);
			}

		});

		// Returning true claims the annotation, so later processors are not offered it in this
		// round.
		return true;

	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		// Accepts the compiler's latest source level instead of the RELEASE_8 annotation value.
		return SourceVersion.latestSupported();
	}

}
