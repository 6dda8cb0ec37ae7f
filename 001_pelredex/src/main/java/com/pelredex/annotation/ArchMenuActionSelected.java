package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.function.Predicate;

/**
 * Ações que serão anexas a grid selecionada
 * 
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ArchMenuActionSelected {

	/**
	 * título a ser exibido
	 * 
	 */
	String title();

	/**
	 * ícone a ser exibido
	 * 
	 */
	String icon();

	/**
	 * Método executado no service
	 * 
	 */
	String methodAction();

	/**
	 * Regras para exibição da linha
	 * 
	 */
	@SuppressWarnings("rawtypes")
	Class<? extends Predicate> evaluationRendered() default Predicate.class;

	/**
	 * Regras para habilitar a linha
	 * 
	 */
	@SuppressWarnings("rawtypes")
	Class<? extends Predicate> evaluationDisabled() default Predicate.class;
}
