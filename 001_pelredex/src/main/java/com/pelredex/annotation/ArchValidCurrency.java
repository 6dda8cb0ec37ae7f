/*
 * Declares a Bean Validation constraint for monetary values, checked by CurrencyConstraint.
 * Runtime retention and the four targets match the other validation annotations in this package.
 */
package com.pelredex.annotation;

import com.pelredex.bv.CurrencyConstraint;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Validação de valor monetário
 * 
 *
 */
@Constraint(validatedBy = CurrencyConstraint.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.ANNOTATION_TYPE })
public @interface ArchValidCurrency {

	// This key is used unless a usage sets message. An empty payload attaches no extra metadata to
	// violations.
	String message() default "message.valorInvalido";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
