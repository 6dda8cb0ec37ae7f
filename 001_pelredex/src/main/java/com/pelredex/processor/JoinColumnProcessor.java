/*
 * Checks every element carrying JPA's @JoinColumn at compile time by handing it to two
 * ProcessorUtils checks. It also offers the tenant/logical-exclusion completions from
 * ProcessorUtils to tools that ask for suggestions.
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
import javax.persistence.JoinColumn;

/**
 * Responsavel por validar o nome da coluna e o filtro de tenant/exclusao logica
 * dos campos com a anotaçao @JoinColumn
 */
@SupportedAnnotationTypes("javax.persistence.JoinColumn")
@SupportedSourceVersion(value = SourceVersion.RELEASE_8)
public class JoinColumnProcessor extends AbstractProcessor {

	@Override
	public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
		// Each element goes first through the column-name check and then through the
		// tenant/logical-exclusion check, one element at a time.
		roundEnv.getElementsAnnotatedWith(JoinColumn.class).stream().forEach(element -> {
			ProcessorUtils.validNameColumnDatabaseAnnotationJoinColumn(processingEnv, element);
			ProcessorUtils.validFilterTenantLogicExclusion(processingEnv, element);
		});
		// Returning true claims @JoinColumn, so later processors are not offered this annotation
		// type.
		return true;
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		// This override replaces the RELEASE_8 value from the class annotation, so support follows
		// the running compiler instead of stopping at Java 8.
		return SourceVersion.latestSupported();
	}

	@Override
	public Iterable<? extends Completion> getCompletions(final Element element, final AnnotationMirror annotation,
			final ExecutableElement member, final String userText) {
		// The element, member and typed text are ignored, so every request gets the same list.
		return ProcessorUtils.getCompletionsFilterTenantLogicExclusion();
	}
}
