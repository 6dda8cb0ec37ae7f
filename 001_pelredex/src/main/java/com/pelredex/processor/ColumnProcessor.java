/*
 * Runs the database column name check in ProcessorUtils on each element annotated with the JPA
 * Column annotation during compilation.
 */
package com.pelredex.processor;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;
import javax.persistence.Column;

@SupportedAnnotationTypes({"javax.persistence.Column"})
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ColumnProcessor extends AbstractProcessor {

	@Override
	public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
		// Every column of the round is checked, whatever the result of the ones before it.
		roundEnv.getElementsAnnotatedWith(Column.class).stream().forEach(element -> ProcessorUtils.validNameColumnDatabaseAnnotationColumn(this.processingEnv, element));
		
		// Returning false leaves the JPA annotation unclaimed, so other processors registered for
		// it can still handle it.
		return false;
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		// Accepts the compiler's latest source level instead of the RELEASE_8 annotation value.
		return SourceVersion.latestSupported();
	}

}
