package com.pelredex.annotation;

import com.pelredex.type.ConditionSearchType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * {@code ArchSearchFieldCombobox} Cria os campos de pesquisa Todos os ids
 * deverão conter o nome acrescido de "comp"
 * 
 *
 */
@Repeatable(ArchSearchFieldComboboxes.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.TYPE, ElementType.PACKAGE })
public @interface ArchSearchFieldCombobox {

	/**
	 * Chave primária do componente, caso esteja em branco será o atributo do
	 * {@link ArchSearchFieldCombobox#attribute()}
	 * 
	 */
	String id() default "";

	/**
	 * Não obrigado
	 * 
	 */
	Class<?> clazzEntity() default void.class;

	/**
	 * obrigatório atributo da tabela mestre
	 * 
	 */
	String attribute();

	/**
	 * Nome de identificação no screen, utilize chave Ex: #{label.preenchido}
	 * 
	 */
	String label();

	/**
	 * Atributo que será exibido no combo box, se em branco será o valor do atribute
	 * 
	 */
	String attributeShow();

	/**
	 * Itens no combobox
	 * 
	 */
	String attributeItems();

	/**
	 * Tipos de condição para aplicação na consulta
	 * 
	 */
	ConditionSearchType condition() default ConditionSearchType.EQUAL;

	/**
	 * se verdadeiro a condição não será exibida
	 * 
	 */
	boolean visibleCondition() default true;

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

	/**
	 * Valor na lista na lista o primeiro [null, 'label.todos']
	 * 
	 */
	boolean visibleFirstItem() default true;

	/**
	 * Label do primeiro item
	 * 
	 */
	String labelFirstItem() default "label.todos";

}
