/*
 * Fails compilation for any class annotated with JSF's @ManagedBean that also carries a CDI scope:
 * Request, Session or Application scope from javax.enterprise.context, or
 * javax.faces.view.ViewScoped. Each class found by process goes through validWithCdi, which tests
 * the four scopes independently.
 */
package com.pelredex.processor;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.RequestScoped;
import javax.enterprise.context.SessionScoped;
import javax.faces.bean.ManagedBean;
import javax.faces.view.ViewScoped;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

/**
 * Restricao de uso de @ManagedBean do JSF com escopos do CDI
 */
@SupportedAnnotationTypes("javax.faces.bean.ManagedBean")
@SupportedSourceVersion(value = SourceVersion.RELEASE_8)
public class ManagedBeanProcessor extends AbstractProcessor {

	/**
	 * Shared prefix of every error; the class's qualified name is appended to it.
	 */
	public static final String MESSAGE_ERROR = "ARCH ERROR: @ManagedBean do JSF com escopo do CDI encontrado na classe ";

	@Override
	public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
		for (Element elementAtual : roundEnv.getElementsAnnotatedWith(ManagedBean.class)) {

			// isClass() is true for classes and enums, so other kinds are skipped before
			// validWithCdi casts to TypeElement.
			if (!elementAtual.getKind().isClass()) {
				continue;
			}

			validWithCdi(elementAtual);
		}
		return true;
	}

	private void validWithCdi(final Element element) {
		TypeElement classeElement = (TypeElement) element;

		// The checks are separate ifs, not else-ifs, so a class with two scopes, such as
		// @RequestScoped and @SessionScoped, gets two identical errors.
		if (element.getAnnotation(RequestScoped.class) != null) {
			processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
					MESSAGE_ERROR + classeElement.getQualifiedName().toString(), element);
		}

		// This is the javax.faces.view ViewScoped, not the javax.faces.bean one.
		if (element.getAnnotation(ViewScoped.class) != null) {
			processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
					MESSAGE_ERROR + classeElement.getQualifiedName().toString(), element);
		}

		if (element.getAnnotation(SessionScoped.class) != null) {
			processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
					MESSAGE_ERROR + classeElement.getQualifiedName().toString(), element);
		}

		if (element.getAnnotation(ApplicationScoped.class) != null) {
			processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
					MESSAGE_ERROR + classeElement.getQualifiedName().toString(), element);
		}

	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		return SourceVersion.latestSupported();
	}
}
