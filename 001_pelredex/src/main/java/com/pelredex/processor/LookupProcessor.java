/*
 * Checks at compile time that the code and description attribute names given in @ArchLookup name
 * fields declared in the annotated class, and reports an error for each one that does not. While
 * processing, it also collects the class's field names as quoted completions in a shared list that
 * getCompletions returns to tools.
 */
package com.pelredex.processor;

import com.pelredex.annotation.ArchLookup;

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
 * Responsavel por validar se o atributo inserido no @Lookup foi localizado no
 * bean de lookup
 */
@SupportedAnnotationTypes("com.pelredex.annotation.ArchLookup")
@SupportedSourceVersion(value = SourceVersion.RELEASE_8)
public class LookupProcessor extends AbstractProcessor {

	/**
	 * Rebuilt for each processed class, so after a round it holds the fields of the last class
	 * that was not ignored; it is empty until the first such class.
	 */
	private final List<Completion> listaAtributos = new ArrayList<>();

	@Override
	public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
		ArchLookup anotacao;
		for (Element elementAtual : roundEnv.getElementsAnnotatedWith(ArchLookup.class)) {
			anotacao = elementAtual.getAnnotation(ArchLookup.class);

			// Ignored classes are skipped before the list is reloaded, so the previous class's
			// completions stay in place.
			if (anotacao.ignoreProcessor()) {
				continue;
			}

			TypeElement classeElement = (TypeElement) elementAtual;

			carregaListaAtributos(classeElement);

			// Both names go through the same lookup; for example, codeAttribute "codigo" on a
			// class with a field codigo but no field for descriptionAttribute "descricao" yields
			// one error, for descricao only.
			analisaAtributo(elementAtual, classeElement, anotacao.codeAttribute());
			analisaAtributo(elementAtual, classeElement, anotacao.descriptionAttribute());
		}
		return true;
	}

	private void analisaAtributo(final Element elementAtual, final TypeElement classeElement, final String atributo) {
		boolean achou = false;
		for (Element ee : classeElement.getEnclosedElements()) {
			// Only FIELD members declared in the class itself count, and the match is exact and
			// case-sensitive, so inherited fields or a method of that name do not satisfy it.
			if ((ee.getKind() != ElementKind.FIELD || !ee.getSimpleName().contentEquals(atributo))) {
				continue;
			}
			achou = true;
			break;
		}

		if (!achou) {
			processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
					"ARCH ERROR: Atributo " + atributo
							+ " não localizado na anotação @ArchLookup(atributoCodigo) da classe "
							+ classeElement.getQualifiedName().toString(),
					elementAtual);
		}
	}

	private void carregaListaAtributos(final TypeElement classeElement) {
		// Cleared first so fields of a previously processed class do not leak into this class's
		// suggestions.
		listaAtributos.clear();
		for (Element ee : classeElement.getEnclosedElements()) {
			if (ee.getKind() != ElementKind.FIELD) {
				continue;
			}
			// Wrapped in double quotes so the suggestion is a ready string literal; for example, a
			// field nome is offered as "nome".
			listaAtributos.add(Completions.of("\"" + ee.getSimpleName().toString() + "\""));
		}
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		return SourceVersion.latestSupported();
	}

	@Override
	public Iterable<? extends Completion> getCompletions(final Element element, final AnnotationMirror annotation,
			final ExecutableElement member, final String userText) {
		// Returns the shared list as it stands after the last process call, whatever the element
		// or typed text.
		return listaAtributos;
	}
}
