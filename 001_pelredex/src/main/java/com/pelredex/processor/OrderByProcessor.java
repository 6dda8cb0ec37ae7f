/*
 * Validates at compile time each attribute name listed in @ArchOrderBy against the fields declared
 * in the annotated class, and rejects "id" and names with no matching field. Attributes that do
 * match are gathered in a shared completion list that getCompletions returns. Because process
 * clears that list for each class, it reflects only the last class handled.
 */
package com.pelredex.processor;

import com.pelredex.annotation.ArchOrderBy;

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

/**
 * Responsavel por validar os atributos informados na anotaçao @ArchOrderBy
 */
@SupportedAnnotationTypes("com.pelredex.annotation.ArchOrderBy")
@SupportedSourceVersion(value = SourceVersion.RELEASE_8)
public class OrderByProcessor extends AbstractProcessor {

	/**
	 * Lista de atributos para completar a anotacao @ArchOrderBy
	 */
	private final List<Completion> listaAtributos = new ArrayList<>();

	@Override
	public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
		for (Element element : roundEnv.getElementsAnnotatedWith(ArchOrderBy.class)) {
			ArchOrderBy anotacao = element.getAnnotation(ArchOrderBy.class);

			TypeElement classeElement = (TypeElement) element;

			// Cleared for each class even when ignoreProcessor is set, so an ignored class leaves
			// the list empty rather than showing the previous class's attributes.
			listaAtributos.clear();

			// An empty attributes array means no checks and no completions for this class.
			for (String atributo : anotacao.attributes()) {
				validAtributo(element, classeElement, anotacao, atributo);
			}
		}
		return true;
	}

	private void validAtributo(final Element element, final TypeElement classeElement, final ArchOrderBy anotacao,
			final String atributo) {
		// The ignore flag is read once per attribute, so ignoring a class skips every check and
		// every completion for it.
		if (!anotacao.ignoreProcessor()) {
			// The id check does not return early; the field lookup below still runs. For example,
			// attributes {"nome", "Id"} on a class with fields id and nome: nome passes and is
			// added, while Id gets the id error and, because the field match is case-sensitive, a
			// not-found error too.
			if ("id".equalsIgnoreCase(atributo)) {
				processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
						"ARCH ERROR: Atributo " + atributo
								+ " não pode ser usado como atributo da anotação @ArchOrderBy da classe "
								+ classeElement.getQualifiedName().toString(),
						element);
			}

			boolean achou = false;
			for (Element ee : classeElement.getEnclosedElements()) {
				if ((ee.getKind() != ElementKind.FIELD || !ee.getSimpleName().contentEquals(atributo))) {
					continue;
				}
				// Only names that match a declared field become completions, added as written and
				// unquoted; a name listed twice is added twice.
				listaAtributos.add(Completions.of(atributo));
				achou = true;
				break;
			}

			if (!achou) {
				processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
						"ARCH ERROR: Atributo " + atributo
								+ " não localizado na anotação @ArchOrderBy da classe "
								+ classeElement.getQualifiedName().toString(),
						element);
			}
		}
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		return SourceVersion.latestSupported();
	}

	@Override
	public Iterable<? extends Completion> getCompletions(final Element element, final AnnotationMirror annotation,
			final ExecutableElement member, final String userText) {
		// The same shared list is returned for every request, whatever the element or typed text.
		return listaAtributos;
	}
}
