/*
 * Declares the required-field constraint, checked by RequiredConstraint. Because it is
 * @Repeatable, several uses on one element are wrapped in an ArchValidRequireds container, so each
 * can carry its own label key and message.
 */
package com.pelredex.annotation;

import com.pelredex.bv.RequiredConstraint;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Validação de campo obrigatório
 * 
 *
 */
@Constraint(validatedBy = RequiredConstraint.class)
@Repeatable(ArchValidRequireds.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.ANNOTATION_TYPE })
public @interface ArchValidRequired {

	/**
	 * Chave do label do campo no bundle, exibida antes da mensagem
	 * 
	 */
	String value() default "";

	/**
	 * Chave da mensagem; vazia usa required.campoObrigatorio
	 * 
	 */
	String message() default "";

	// Groups default to empty, which means the Default group, and payload stays empty unless a
	// usage sets them.
	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
