/*
 * Checks every @SequenceGenerator at compile time. An element is skipped when it or its enclosing
 * element carries ArchIgnorePatterns. Each remaining element must have a non-empty sequenceName,
 * an underscore at index 2, and at most 30 characters. Each rule that fails prints its own ERROR
 * on the element, so a single name can raise several errors and fail the build.
 */
package com.pelredex.processor;

import com.pelredex.annotation.ArchIgnorePatterns;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;
import javax.persistence.SequenceGenerator;
import javax.tools.Diagnostic;

@SupportedAnnotationTypes("javax.persistence.SequenceGenerator")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class SequenceGeneratorProcessor extends AbstractProcessor {

	public static final int MIN_SIZE = 3;
	public static final int POSITION_UNDERLINE = 2;

	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {

        roundEnv.getElementsAnnotatedWith(SequenceGenerator.class).stream()
            .filter(element -> element.getEnclosingElement().getAnnotation(ArchIgnorePatterns.class) == null)
            .filter(element -> element.getAnnotation(ArchIgnorePatterns.class) == null)
            .forEach(element -> {

                SequenceGenerator anotacao = element.getAnnotation(SequenceGenerator.class);

                if (anotacao.sequenceName().isEmpty()) {
                    processingEnv.getMessager().printMessage(
                        Diagnostic.Kind.ERROR, "ARCH ERROR: @SequenceGenerator com sequenceName vazio não permitido. Informar nome da sequence",
                        element);
                }

                // Length is tested first, so the index-2 lookup never runs on a shorter name, and
                // an empty name reports this error as well. Example: SQ_CLIENTE has '_' at index 2
                // and passes, while SEQ_CLIENTE has 'Q' there and fails.
                if (anotacao.sequenceName().length() < MIN_SIZE || anotacao.sequenceName().toCharArray()[POSITION_UNDERLINE] != '_') {

                    processingEnv.getMessager().printMessage(
                        Diagnostic.Kind.ERROR, "ARCH ERROR: @SequenceGenerator com name fora do padrão. Informar nome da sequence da tabela conforme padronização",
                        element);
                }

                if (anotacao.sequenceName().length() > 30) {
                    processingEnv.getMessager()
                        .printMessage(
                        	Diagnostic.Kind.ERROR,
                            "ARCH ERROR: @SequenceGenerator com atributo sequenceName superior a 30 caracteres. Informar nome da sequence da tabela com no máximo 30 caracteres",
                            element);
                }
            });

		// Returning true claims @SequenceGenerator, so later processors are not asked to handle
		// it.
		return true;
	}

}
