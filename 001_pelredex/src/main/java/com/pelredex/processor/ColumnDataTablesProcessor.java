/*
 * Checks at compile time each element that carries the ArchColumnDataTables container annotation,
 * looping over its nested ArchColumnDataTable entries. An entry on a class that leaves attribute
 * empty is reported as a compile error on that class. Entries on non-class elements are not
 * checked.
 */
package com.pelredex.processor;

import com.pelredex.annotation.ArchColumnDataTable;
import com.pelredex.annotation.ArchColumnDataTables;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

@SupportedAnnotationTypes("com.pelredex.annotation.ArchColumnDataTables")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ColumnDataTablesProcessor extends AbstractProcessor {

	@Override
	public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {

		roundEnv.getElementsAnnotatedWith(ArchColumnDataTables.class).stream().forEach(element -> {
			// Reading the container annotation yields every nested column annotation of the
			// element as one array.
			final ArchColumnDataTables anotacoes = element.getAnnotation(ArchColumnDataTables.class);

			for (final ArchColumnDataTable anotacao : anotacoes.value()) {

				// TEM ATTRIBUTE DEFINIDO?
				// VALIDA SOMENTE ANOTACOES EM CLASSE
				if (element.getKind().isClass() && anotacao.attribute().isEmpty()) {
					this.processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
							"ARCH ERROR: @ArchColumnDataTable attribute n\u00e3o informado na declara\u00e7\u00e3o de classe", element);
				}

			}

		});

		// Claims the container annotation for this round.
		return true;

	}

}
