/*
 * Validates at compile time the attribute names listed in ArchValidExclusives on a class. Each
 * name must not be id and must match a field declared in that class; otherwise a compile error is
 * reported on the class. Matching names are collected into listaAtributos, which getCompletions
 * later offers as suggestions, so the suggestions reflect only the last class processed.
 */
package com.pelredex.processor;

import com.pelredex.annotation.ArchValidExclusives;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Completion;
import javax.annotation.processing.Completions;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

@SupportedAnnotationTypes("com.pelredex.annotation.ArchValidExclusives")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ExclusivesProcessor extends AbstractProcessor {

	/**
	 * Instance state shared between process and getCompletions across rounds; it is refilled per
	 * annotated class.
	 */
	private final List<Completion> listaAtributos = new ArrayList<>();

	@Override
	public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {

		for (final Element element : roundEnv.getElementsAnnotatedWith(ArchValidExclusives.class)) {
			final ArchValidExclusives anotacao = element.getAnnotation(ArchValidExclusives.class);

			// ignoreProcessor lets a class opt out; its names are neither checked nor added to the
			// suggestions.
			if (anotacao.ignoreProcessor()) {
				continue;
			}

			// The cast assumes the annotation sits on a type, since only that type's members are
			// scanned below.
			final TypeElement classeElement = (TypeElement) element;

			// Cleared per class, so after the loop the list holds only the matches of the last
			// class checked.
			this.listaAtributos.clear();

			for (final String atributo : anotacao.attributes()) {

				// VERIFICA INTEGRIDADE ATRIBUTO ID
				if ("id".equalsIgnoreCase(atributo)) {
					this.processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, "ARCH ERROR: Atributo " + atributo //
							+ " n\u00e3o pode ser usado como atributo da anota\u00e7\u00e3o @ArchValidExclusives da classe " //
							+ classeElement.getQualifiedName().toString(), element);
				}

				// VERIFICA SE POSSUI O ATRIBUTO DECLARADO
				boolean achou = false;
				// Only fields declared directly in this class count; inherited fields are not
				// enclosed elements, so a superclass field is reported as missing.
				for (final Element ee : classeElement.getEnclosedElements()) {

					if (ee.getKind() != ElementKind.FIELD) {
						continue;
					}

					// contentEquals is case-sensitive, unlike the id check above, so "Nome" does
					// not match a field named nome.
					if (ee.getSimpleName().contentEquals(atributo)) {
						this.listaAtributos.add(Completions.of(atributo));
						achou = true;
						break;
					}
				}

				// ATRIBUTO NAO ENCONTRADO
				if (!achou) {
					this.processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, "ARCH ERROR: Atributo " + atributo //
							+ " n\u00e3o localizado na anota\u00e7\u00e3o @ArchValidExclusives da classe " //
							+ classeElement.getQualifiedName().toString(), element);
				}
			}
		}

		return true;
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		return SourceVersion.latestSupported();
	}

	/**
	 * Sugere os atributos validados para autocompletar
	 */
	@Override
	public Iterable<? extends Completion> getCompletions(final Element element, final AnnotationMirror annotation, final ExecutableElement member, final String userText) {
		// Returns the same list whatever the element, member or typed text, so suggestions are not
		// filtered by what the user has typed.
		return this.listaAtributos;
	}

}
