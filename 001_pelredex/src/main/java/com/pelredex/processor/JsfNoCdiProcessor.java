/*
 * Warns about top-level classes that use the JSF managed-bean scopes from javax.faces.bean (View,
 * Request, Session or Application) instead of CDI scopes, unless the class carries
 * @ArchIgnorePatterns. Unlike the other scope processors, it scans the round's root elements
 * itself rather than asking for elements by annotation.
 */
package com.pelredex.processor;

import com.pelredex.annotation.ArchIgnorePatterns;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.faces.bean.ApplicationScoped;
import javax.faces.bean.RequestScoped;
import javax.faces.bean.SessionScoped;
import javax.faces.bean.ViewScoped;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

/**
 * Valida a definição de beans do JSF no lugar do CDI
 */
@SupportedAnnotationTypes(value = { "javax.faces.bean.ViewScoped", "javax.faces.bean.RequestScoped",
		"javax.faces.bean.SessionScoped", "javax.faces.bean.ApplicationScoped" })
@SupportedSourceVersion(value = SourceVersion.RELEASE_8)
public class JsfNoCdiProcessor extends AbstractProcessor {

	@Override
	public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
		// Root elements are this round's top-level types, so nested classes are not examined; the
		// ignore filter runs first, so classes that opt out are never tested for scopes.
		roundEnv.getRootElements().stream()
				.filter(e -> e.getAnnotation(ArchIgnorePatterns.class) == null)
				.filter(e -> e.getAnnotation(RequestScoped.class) != null || e.getAnnotation(ViewScoped.class) != null
						|| e.getAnnotation(SessionScoped.class) != null
						|| e.getAnnotation(ApplicationScoped.class) != null)
				.forEach(e -> advertencia(e));
		return true;
	}

	private void advertencia(final Element element) {
		TypeElement classeElement = (TypeElement) element;
		// A WARNING lets compilation continue; the text starts with the processor's simple name,
		// as in "JsfNoCdiProcessor: ARCH WARNING: ...", and is attached to the class so tools can
		// mark it.
		processingEnv.getMessager().printMessage(Diagnostic.Kind.WARNING,
				this.getClass().getSimpleName()
						+ ": ARCH WARNING: Utilize o escopo do CDI no lugar do JSF na classe "
						+ classeElement.getQualifiedName().toString(),
				element);
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		return SourceVersion.latestSupported();
	}
}
