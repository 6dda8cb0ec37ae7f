/*
 * Fails compilation when an element carries ArchSearchField with type FieldType.ENTIDADE while
 * hide is false, by reporting an error diagnostic on that element; other combinations pass
 * silently.
 */
package com.pelredex.processor;

import com.pelredex.annotation.ArchSearchField;
import com.pelredex.type.FieldType;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

/**
 * <p>
 * Processador para verificação dos parametros de anotação {@link com.pelredex.annotation.ArchSearchField}
 * </p>
 */
@SupportedAnnotationTypes("com.pelredex.annotation.ArchSearchField")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class SearchFieldProcessor extends AbstractProcessor {

    @Override
    public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
        final Set<? extends Element> annotatedElements = roundEnv.getElementsAnnotatedWith(ArchSearchField.class);
        annotatedElements.stream().forEach(element -> {
                    final ArchSearchField anotacao = element.getAnnotation(ArchSearchField.class);
                    // Both conditions must hold: hide = false with ENTIDADE raises the error,
                    // while hide = true with ENTIDADE, or any other type, does not.
                    if (!anotacao.hide() && FieldType.ENTIDADE.equals(anotacao.type())) {
                        // An ERROR-kind message makes the build fail and is attached to the
                        // offending element so the compiler points at it.
                        processingEnv.getMessager().printMessage(
                                Diagnostic.Kind.ERROR,
                                "ARCH ERROR: @ArchSearchField com atributo type = FieldType.ENTIDADE e hide = false não permitido",
                                element);
                    }
                }
        );
        // With no getSupportedSourceVersion override here, the RELEASE_8 declaration stays the
        // supported version.
        return true;
    }

}
