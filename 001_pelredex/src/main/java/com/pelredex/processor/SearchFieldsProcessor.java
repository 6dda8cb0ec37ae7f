/*
 * Compile-time validation of the entries inside @ArchSearchFields, reporting errors through the
 * Messager on the annotated element.
 */
package com.pelredex.processor;

import com.pelredex.annotation.ArchSearchField;
import com.pelredex.annotation.ArchSearchFields;
import com.pelredex.type.FieldType;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic.Kind;

@SupportedAnnotationTypes("com.pelredex.annotation.ArchSearchFields")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class SearchFieldsProcessor extends AbstractProcessor {

    @Override
    public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
        roundEnv.getElementsAnnotatedWith(ArchSearchFields.class).stream()
                .forEach(element -> {
                    final ArchSearchFields anotacoes = element.getAnnotation(ArchSearchFields.class);
                    for (final ArchSearchField anotacao : anotacoes.value()) {
                        if (!anotacao.hide() && FieldType.ENTIDADE.equals(anotacao.type())) {
                            processingEnv.getMessager().printMessage(Kind.ERROR, "ARCH ERROR: @ArchSearchField com atributo type = FieldType.ENTIDADE e hide = false não permitido",
                                    element);
                        }

                        if (element.getKind().isClass() && anotacao.attribute().isEmpty()) {
                            processingEnv.getMessager().printMessage(Kind.ERROR, "ARCH ERROR: @ArchSearchField attribute não informado na declaração de classe",
                                    element);
                        }
                    }
                });

        return true;
    }
}
