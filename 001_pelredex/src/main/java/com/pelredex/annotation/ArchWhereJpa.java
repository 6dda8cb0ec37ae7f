package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Validações através de JPA Query adicionadas exclusivamente na entidade mestre.
 * 
 */
@Repeatable(ArchWhereJpas.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ArchWhereJpa {

	/**
	 * Identificação única no modelo e deve bater com @RuleId
	 * 
	 */
	String id();

	/**
	 * Condição JPQL sem a tag restrita de WHERE
	 * 
	 */
	String conditionWhereJpa();

	/**
	 * Verdadeiro se ativo condição
	 * 
	 */
	boolean active() default true;
}
