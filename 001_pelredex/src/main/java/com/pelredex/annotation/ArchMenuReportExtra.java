package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.function.Predicate;

/**
 * Define as ações que serão adicionadas aos relatórios, O retorno do arquivo
 * deve ser java.io.ByteArrayOutputStream
 * 
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ArchMenuReportExtra {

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
	 * resultado deve ser java.io.ByteArrayOutputStream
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
