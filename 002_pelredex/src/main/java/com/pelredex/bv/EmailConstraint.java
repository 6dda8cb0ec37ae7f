/*
 * Bean Validation checker for the ArchValidEmail annotation on String values; it has no fields and
 * returns whatever EmailUtils.isValidAndNotRequired returns for the value.
 */
package com.pelredex.bv;

import com.pelredex.annotation.ArchValidEmail;
import com.pelredex.util.EmailUtils;

import java.io.Serializable;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class EmailConstraint implements ConstraintValidator<ArchValidEmail, String>, Serializable {

    @Override
    public void initialize(ArchValidEmail email) {
        // Zero code
    }

    @Override
    public boolean isValid(String enderecoEmail, ConstraintValidatorContext constraintValidatorContext) {
        return EmailUtils.isValidAndNotRequired(enderecoEmail);
    }

}
