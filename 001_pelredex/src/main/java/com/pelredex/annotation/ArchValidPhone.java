/*
 * Declares a Bean Validation constraint for phone numbers, checked by RequiredConstraint's sibling
 * PhoneConstraint. It is applicable to fields, getters, parameters and composed annotations.
 */
package com.pelredex.annotation;

import com.pelredex.bv.PhoneConstraint;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Validação de telefone
 * 
 *
 */
@Constraint(validatedBy = PhoneConstraint.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.ANNOTATION_TYPE })
public @interface ArchValidPhone {

	// The default message key. Empty groups means the Default group.
	String message() default "message.telefoneInvalido";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
