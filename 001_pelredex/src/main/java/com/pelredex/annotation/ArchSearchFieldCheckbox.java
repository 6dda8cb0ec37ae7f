package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Cria os campos de pesquisa Todos os ids deverão conter o nome acrescido de
 * "comp"
 * 
 *
 */
@Repeatable(ArchSearchFieldCheckboxes.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.TYPE, ElementType.PACKAGE })
public @interface ArchSearchFieldCheckbox {

	/**
	 * Chave primária do componente, caso esteja em branco será o atributo do
	 * {@link ArchSearchFieldCheckbox#attribute()}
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
	String attribute() default "";

	/**
	 * Nome de identificação no screen, utilize chave Ex: #{label.preenchido}
	 * 
	 */
	String label();

	/**
	 * Caso tenha alguma condição fixa, utilize where
	 * {@code "campoA = true and campoB = false"}, siga as mesmas regras do JPA
	 * query, com {@code nomeTable} será substituído pelo alias da tabela
	 * {@code "nomeTable.campoA = true and nomeTable.campoB = false"}
	 * 
	 */
	String whereJpa() default "";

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
