/*
 * Declares a Bean Validation constraint for integer values, checked by IntegerConstraint. It can
 * be applied to fields, getters, parameters or other constraint annotations.
 */
package com.pelredex.annotation;

import com.pelredex.bv.IntegerConstraint;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Validação de número inteiro
 * 
 *
 */
@Constraint(validatedBy = IntegerConstraint.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.ANNOTATION_TYPE })
public @interface ArchValidInteger {

	// This message key applies unless overridden. An empty groups array means the constraint runs
	// in the Default group.
	String message() default "message.inteiroInvalido";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
