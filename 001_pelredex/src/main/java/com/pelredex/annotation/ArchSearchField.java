package com.pelredex.annotation;

import com.pelredex.type.ConditionSearchType;
import com.pelredex.type.FieldType;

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
@Repeatable(ArchSearchFields.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.TYPE, ElementType.PACKAGE })
public @interface ArchSearchField {

	/**
	 * Chave primária do componente, caso esteja em branco será o atributo do
	 * {@link ArchSearchField#attribute()}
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
	 *
	 * Criação dos componentes conforme {@link FieldType} para renderização dos
	 * componentes no client
	 * 
	 */
	FieldType type();

	/**
	 * Caso tenha alguma condição fixa, utilize where
	 * <code>{"campoA = true and campoB = false"}</code>, siga as mesmas regras do
	 * JPA query, com <code>nomeTable</code> será substituído pelo alias da tabela
	 * <code>{"nomeTable.campoA = true and nomeTable.campoB = false"}</code>
	 * 
	 */
	String whereJpa() default "";

	/**
	 * Tipos de condição para aplicação na consulta
	 * 
	 */
	ConditionSearchType condition() default ConditionSearchType.EQUAL;

	/**
	 * Enumerator que será utilizado para pesquisa do campo, utilize somente para
	 * {@link FieldType#ENUMERATION}
	 * 
	 */
	Class<? extends Enum> enumeration() default Enum.class;

	/**
	 * se verdadeiro não será exibido
	 * 
	 */
	boolean hide() default false;

	/**
	 * se verdadeiro a condição não será exibida
	 * 
	 */
	boolean visibleCondition() default true;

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
	 * Texto da dica do componente, {@code #{label.ola} #{java.time.Dispose #{utilEntity.useLazyList(create.corretor.id) ? 'true' : 'false'}}}
	 * 
	 */
	String toolTip() default "";
}
