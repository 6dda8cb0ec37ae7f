package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Lista dos atributos do carro especificamente marcados no pacote do model
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.PACKAGE, ElementType.TYPE })
public @interface ArchSearchFields {

	/**
	 * atributos para geração do data-table nos list-view
	 * 
	 */
	ArchSearchField[] value();
}
