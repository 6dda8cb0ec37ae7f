/*
 * Checks every element annotated with JPA's @JoinColumns during compilation, using the plural
 * column-name check and the shared tenant/logical-exclusion check from ProcessorUtils. Tools
 * asking for completions get the same tenant/logical-exclusion suggestions as for a single
 * @JoinColumn.
 */
package com.pelredex.processor;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Completion;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.Element;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.TypeElement;
import javax.persistence.JoinColumns;

/**
 * Responsavel por validar o nome das colunas e o filtro de tenant/exclusao
 * logica dos campos com a anotaçao @JoinColumns
 */
@SupportedAnnotationTypes("javax.persistence.JoinColumns")
@SupportedSourceVersion(value = SourceVersion.RELEASE_8)
public class JoinColumnsProcessor extends AbstractProcessor {

	@Override
	public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
		roundEnv.getElementsAnnotatedWith(JoinColumns.class).stream().forEach(element -> {
			// The plural-name check runs before the filter check for each element; only the name
			// check differs from the single @JoinColumn processor.
			ProcessorUtils.validNameColumnDatabaseAnnotationJoinColumns(processingEnv, element);
			ProcessorUtils.validFilterTenantLogicExclusion(processingEnv, element);
		});
		// Returning true claims @JoinColumns for this processor alone.
		return true;
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		// Takes precedence over the RELEASE_8 in @SupportedSourceVersion and reports the
		// compiler's latest supported version.
		return SourceVersion.latestSupported();
	}

	@Override
	public Iterable<? extends Completion> getCompletions(final Element element, final AnnotationMirror annotation,
			final ExecutableElement member, final String userText) {
		// Suggestions are fixed and do not depend on what the user has typed.
		return ProcessorUtils.getCompletionsFilterTenantLogicExclusion();
	}
}
