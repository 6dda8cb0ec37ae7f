/*
 * Declares one constraint, checked by CpfCnpjConstraint, for a value that may be a CPF or a CNPJ.
 * It can be placed on fields, getters, parameters or other annotations.
 */
package com.pelredex.annotation;

import com.pelredex.bv.br.CpfCnpjConstraint;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Validação de CPF ou CNPJ
 * 
 *
 */
@Constraint(validatedBy = CpfCnpjConstraint.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.ANNOTATION_TYPE })
public @interface ArchValidCpfCnpj {

	// The default message key differs from the CPF-only and CNPJ-only annotations. Empty groups
	// means the Default group.
	String message() default "message.cpfCnpjInvalido";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
