/*
 * Lets one field carry several ArchValidRequired entries at once, kept at runtime so reflection
 * can read them.
 */
package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Múltiplo
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ArchValidRequireds {

	/**
	 * Has no default, so each use must give this array, though it may be empty.
	 */
	ArchValidRequired[] value();

}
