/*
 * Rejects with compilation errors any class annotated with CDI's @Named that also uses one of the
 * JSF managed-bean scopes from javax.faces.bean, or that carries @ArchViewScoped. Each class found
 * for @Named goes through validCdiWithJsf, which emits one error per offending annotation, naming
 * that annotation and the class.
 */
package com.pelredex.processor;

import com.pelredex.annotation.ArchViewScoped;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.faces.bean.ApplicationScoped;
import javax.faces.bean.RequestScoped;
import javax.faces.bean.SessionScoped;
import javax.faces.bean.ViewScoped;
import javax.inject.Named;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

/**
 * Restricao de uso de @Named do CDI com estereotipos do JSF
 */
@SupportedAnnotationTypes("javax.inject.Named")
@SupportedSourceVersion(value = SourceVersion.RELEASE_8)
public class NamedProcessor extends AbstractProcessor {

	@Override
	public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
		for (Element elementAtual : roundEnv.getElementsAnnotatedWith(Named.class)) {

			// @Named may sit on other kinds of element; only classes and enums are checked, which
			// also keeps the TypeElement cast valid.
			if (!elementAtual.getKind().isClass()) {
				continue;
			}

			validCdiWithJsf(elementAtual);
		}
		return true;
	}

	private void validCdiWithJsf(final Element element) {
		TypeElement classeElement = (TypeElement) element;

		// These are the javax.faces.bean scope types, so same-named CDI scopes are not matched
		// here. The five ifs are independent, so every matching annotation adds its own error.
		if (element.getAnnotation(ViewScoped.class) != null) {
			processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
					"ARCH ERROR: @Named do CDI com escopo @ViewScoped do JSF encontrado na classe "
							+ classeElement.getQualifiedName().toString(),
					element);
		}

		if (element.getAnnotation(RequestScoped.class) != null) {
			processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
					"ARCH ERROR: @Named do CDI com escopo @RequestScoped do JSF encontrado na classe "
							+ classeElement.getQualifiedName().toString(),
					element);
		}

		if (element.getAnnotation(SessionScoped.class) != null) {
			processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
					"ARCH ERROR: @Named do CDI com escopo @SessionScoped do JSF encontrado na classe "
							+ classeElement.getQualifiedName().toString(),
					element);
		}

		if (element.getAnnotation(ApplicationScoped.class) != null) {
			processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
					"ARCH ERROR: @Named do CDI com escopo @ApplicationScoped do JSF encontrado na classe "
							+ classeElement.getQualifiedName().toString(),
					element);
		}

		// Separate from the scope checks: combining @ArchViewScoped with @Named is an error on its
		// own, even when no JSF scope is present.
		if (element.getAnnotation(ArchViewScoped.class) != null) {
			processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
					"ARCH ERROR: @ArchViewScoped é um estereótipo que ja possuí o @Named, remover a anotação @Named da classe "
							+ classeElement.getQualifiedName().toString(),
					element);
		}

	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		return SourceVersion.latestSupported();
	}
}
