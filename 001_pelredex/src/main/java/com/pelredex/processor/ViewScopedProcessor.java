/*
 * Passes every element annotated with the JSF @ViewScoped, together with the processing
 * environment, to ProcessorUtils.validCdiNoSerializable. No ignore annotation is consulted, and
 * the processor claims the annotation by returning true.
 */
package com.pelredex.processor;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.faces.view.ViewScoped;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes("javax.faces.view.ViewScoped")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ViewScopedProcessor extends AbstractProcessor {

	@Override
	public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
        roundEnv.getElementsAnnotatedWith(ViewScoped.class)
            .forEach(element -> ProcessorUtils.validCdiNoSerializable(processingEnv, element));

		return true;
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		return SourceVersion.latestSupported();
	}
}
