/*
 * Declares a Bean Validation constraint for area codes, checked by DddConstraint. It is usable on
 * fields, getters, parameters or composed annotations.
 */
package com.pelredex.annotation;

import com.pelredex.bv.DddConstraint;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Validação de DDD
 * 
 *
 */
@Constraint(validatedBy = DddConstraint.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.ANNOTATION_TYPE })
public @interface ArchValidDdd {

	// The default message key. Leaving groups empty puts the check in the Default validation
	// group.
	String message() default "message.dddInvalido";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
