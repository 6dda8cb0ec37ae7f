package com.pelredex.annotation;

import com.pelredex.type.FieldType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <code>ArchColumnDataTable</code> Define as colunas dos resultados das
 * pesquisas dos list-view, se não especificar o id e como principal Muita
 * atenção ao informar as colunas que será salvas na pesquisa devem ser a mesmas
 * do resultado, independente da posição
 * 
 *
 */
@Repeatable(ArchColumnDataTables.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.TYPE, ElementType.PACKAGE })
public @interface ArchColumnDataTable {

	/**
	 * Classe da entidade do atributo
	 * 
	 */
	Class<?> clazzEntity() default void.class;

	/**
	 * Necessário preencher corretamente o atributo, precisa existir no
	 * repositório e precisar ter o atributo findByOrder
	 * 
	 */
	String attribute() default "";

	/**
	 * Título da coluna
	 * 
	 */
	String title();

	/**
	 * Largura da coluna cabeçalho
	 * 
	 */
	int width() default 0;

	/**
	 * Tipo de atributo para realizar tratativa na interface
	 * 
	 */
	FieldType type() default FieldType.DESCRICAO;

	/**
	 * Posição da coluna na pesquisa
	 * 
	 */
	int position() default 0;

	/**
	 * Qual a propriedade da coluna
	 * 
	 */
	boolean order() default false;
}
