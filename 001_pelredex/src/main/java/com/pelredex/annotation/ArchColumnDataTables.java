package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Lista dos atributos do carro especificamente marcados no pacote do model
 * Necessário apenas para os list-views
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.PACKAGE, ElementType.TYPE })
public @interface ArchColumnDataTables {

	/**
	 * atributos para geração do data-table nos list-view
	 * 
	 */
	ArchColumnDataTable[] value();

}
