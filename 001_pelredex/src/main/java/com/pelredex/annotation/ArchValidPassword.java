/*
 * Declares a Bean Validation constraint checked by PasswordConstraint. It is the only validation
 * annotation here with an extra member, level, which chooses how strict the check is. Retention
 * and targets match the sibling annotations.
 */
package com.pelredex.annotation;

import com.pelredex.bv.PasswordConstraint;
import com.pelredex.type.PasswordLevelType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Validação de senha pelo nível exigido
 * 
 *
 */
@Constraint(validatedBy = PasswordConstraint.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.ANNOTATION_TYPE })
public @interface ArchValidPassword {

	// This key is the default message. Groups and payload are the standard required members.
	String message() default "message.senhaInvalida";

	Class<?>[] groups() default {};

	// After payload comes level. A usage that leaves it out gets BAIXO.
	Class<? extends Payload>[] payload() default {};

	/**
	 * Nível de exigência da senha
	 * 
	 */
	PasswordLevelType level() default PasswordLevelType.BAIXO;
}
