package com.pelredex.annotation;

import com.pelredex.type.OrderType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ordenação default
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface ArchOrderBy {

	/**
	 * SE tiver como apenas a chave estrangeira inverter No novo spring data, nem o
	 * order() não traz a sugestão de atributo
	 * 
	 */
	String[] attributes();

	/**
	 * Ordem do mestre
	 * 
	 */
	OrderType order() default OrderType.ASC;

	/**
	 * Ignora atributos pré processados
	 * 
	 */
	boolean ignoreProcessor() default false;
}
