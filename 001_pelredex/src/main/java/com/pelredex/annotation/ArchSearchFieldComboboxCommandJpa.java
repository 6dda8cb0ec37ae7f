package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Allowed only on packages, so it goes in a package-info file. Repeating it wraps the copies in
 * ArchSearchFieldComboboxCommandJpas, whose target and retention must stay compatible. Unlike the
 * other search fields, id has no default and must always be given.
 */
@Repeatable(ArchSearchFieldComboboxCommandJpas.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PACKAGE)
public @interface ArchSearchFieldComboboxCommandJpa {

	/**
	 * Chave primária do componente
	 * 
	 */
	String id();

	/**
	 * Não obrigado
	 * 
	 */
	Class<?> clazzEntity() default void.class;

	/**
	 * Nome de identificação no screen, utilize chave Ex: #{label.preenchido}
	 * 
	 */
	String label();

	/**
	 * Itens no combobox
	 * 
	 */
	String attributeItems();

	/**
	 * Atributo que será exibido no combo box
	 * 
	 */
	String attributeShow();

	/**
	 * Métodos que retorna object[], o primeiro deve ser o factory sem finalizar o
	 * nome "CommandJpa", ordenado o objeto client, service e repository.
	 * 
	 */
	String attributeCommandJpa();

	/**
	 * se verdadeiro não será exibido
	 * 
	 */
	boolean hide() default false;

	/**
	 * Linha do componente
	 * 
	 */
	int row() default 0;

	/**
	 * Coluna do componente 0 = automático
	 * 
	 */
	int column() default 0;

	/**
	 * Extensão (span) do componente
	 * 
	 */
	int span() default 0;

	/**
	 * Vinculo da tab do componente, tem que coincidir com o atributo
	 * {@code ArchTab#key()}
	 * 
	 */
	String tab() default "label.principal";
}
