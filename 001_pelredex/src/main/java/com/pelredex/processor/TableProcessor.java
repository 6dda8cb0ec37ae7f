/*
 * Checks every @Table at compile time unless the element itself carries ArchIgnorePatterns. The
 * name must be non-empty and must start with tb_, vw_ or dim_, ignoring case. Names that are not
 * views must also fit a length limit, which is tighter on Envers-audited entities. Each violation
 * is printed as an ERROR diagnostic on the element.
 */
package com.pelredex.processor;

import com.pelredex.annotation.ArchIgnorePatterns;
import com.pelredex.bundle.BundleUtils;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.persistence.Table;
import javax.tools.Diagnostic;

import org.hibernate.envers.Audited;

@SupportedAnnotationTypes("javax.persistence.Table")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class TableProcessor extends AbstractProcessor {

	public static final int MAX_SIZE_NO_AUDIT = 30;
	public static final int MAX_SIZE_WITH_AUDIT = 26;

	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		for (Element element : roundEnv.getElementsAnnotatedWith(Table.class)) {
			validaPadroesNome(element);
		}

		return true;
	}
	
	private void validaPadroesNome(Element element) {
		
		// Only the element's own ArchIgnorePatterns counts here; unlike the sequence check, the
		// enclosing element is not consulted.
		if (element.getAnnotation(ArchIgnorePatterns.class) != null) {
			return;
		}
		
		Table anotacao = element.getAnnotation(Table.class);

		if (anotacao.name().isEmpty()) {
			processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, "ARCH ERROR: @Table com name vazio não permitido. Informar nome da tabela", element);
		}

		// Lowercasing with the BundleUtils locale lets TB_CLIENTE pass. An empty name also fails
		// this rule, so it reports two errors.
		if (!anotacao.name().toLowerCase(BundleUtils.getLocale()).startsWith("tb_") 
				&& !anotacao.name().toLowerCase(BundleUtils.getLocale()).startsWith("vw_") 
				&& !anotacao.name().toLowerCase(BundleUtils.getLocale()).startsWith("dim_")) {
			processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, "ARCH ERROR: @Table com name fora do padrão. Informar nome da tabela conforme padronização", element);
		}

		// Audited entities get 26 characters instead of 30. For example, a 28-character name
		// passes without @Audited and fails with it.
		int tamanhoMaximo = element.getAnnotation(Audited.class) == null ? MAX_SIZE_NO_AUDIT : MAX_SIZE_WITH_AUDIT;
		// Names starting with vw_ skip the length limit entirely.
		if (!anotacao.name().toLowerCase(BundleUtils.getLocale()).startsWith("vw_") && anotacao.name().length() > tamanhoMaximo) {
			processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, 
					"ARCH ERROR: @Table com name superior a 26 caracteres. Informar nome da tabela até no máximo 26 caracteres", element);
		}
	}

}
