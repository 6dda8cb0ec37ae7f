package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Container for repeated ArchWhereJpa; keep its target and retention compatible with it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ArchWhereJpas {

	/**
	 * Validações através de JPA Query adicionadas exclusivamente na entidade
	 * mestre.
	 * 
	 */
	ArchWhereJpa[] value();
}
