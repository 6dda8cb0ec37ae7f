package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Todos os ids deverão conter o nome acrescido de "comp"
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.TYPE, ElementType.PACKAGE })
public @interface ArchSearchFieldComboboxes {

	/**
	 * acrescido do nome informado no {@link ArchSearchFields#value()}
	 * 
	 */
	ArchSearchFieldCombobox[] value();
}
