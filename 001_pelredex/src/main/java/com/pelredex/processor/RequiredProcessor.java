/*
 * Compile-time check that every non-empty @ArchValidRequired value looks like a resource bundle
 * key, reporting an error on the annotated element otherwise.
 */
package com.pelredex.processor;

import com.pelredex.annotation.ArchValidRequired;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic.Kind;

@SupportedAnnotationTypes("com.pelredex.annotation.ArchValidRequired")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class RequiredProcessor extends AbstractProcessor {

    /**
     * Checks each annotated element in every round. An empty value passes; any other value must
     * start with label., message. or required., so "label.nome" passes and "Nome" fails. Returning
     * true claims the annotation so later processors are not asked to handle it.
     */
    @Override
    public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
        roundEnv.getElementsAnnotatedWith(ArchValidRequired.class).stream()
                .forEach(element -> {
                    final ArchValidRequired anotacao = element.getAnnotation(ArchValidRequired.class);

                    if (!anotacao.value().isEmpty()
                            && !anotacao.value().startsWith("label.")
                            && !anotacao.value().startsWith("message.")
                            && !anotacao.value().startsWith("required.")) {
                        processingEnv.getMessager().printMessage(Kind.ERROR, "ARCH ERROR: @ArchValidRequired com value igual "
                                + anotacao.value()
                                + " fora do padrao para uma chave do bundle. Utilizar o seguinte prefixo: \"label.\" ou \"message.\" ou \"required.\" .",
                                element);
                    }
                });

        return true;
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }
}
