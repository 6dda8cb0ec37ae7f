/*
 * Declares a Bean Validation constraint for e-mail values, checked by EmailConstraint. The class
 * comment says one value may hold several addresses separated by semicolons.
 */
package com.pelredex.annotation;

import com.pelredex.bv.EmailConstraint;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Validação de e-mail (vários separados por ;)
 * 
 *
 */
@Constraint(validatedBy = EmailConstraint.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.ANNOTATION_TYPE })
public @interface ArchValidEmail {

	// This key is the default message. Groups and payload stay empty unless a usage overrides
	// them.
	String message() default "message.emailInvalido";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
