package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Atributos de código e descrição usados na pesquisa de lookup da entidade
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ArchLookup {

	/**
	 * Atributo do código digitado no lookup
	 * 
	 */
	String codeAttribute();

	/**
	 * Atributo da descrição exibida no lookup
	 * 
	 */
	String descriptionAttribute();

	/**
	 * Ignora atributos pré processados
	 * 
	 */
	boolean ignoreProcessor() default false;
}
