package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ArchColumnExcel Configuração para geração do excel
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ArchColumnExcel {

	/**
	 * Titulo da coluna no excel, deve ser uma chave internalizada
	 * 
	 */
	String title() default "";

	/**
	 * Qual a ordem da coluna
	 * 
	 */
	int order() default 0;
}
