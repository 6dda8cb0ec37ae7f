/*
 * Validates one or more addresses separated by semicolons, passing only when EmailUtils.isValid
 * accepts every piece; null or empty text passes.
 */
package com.pelredex.bv;

import com.pelredex.annotation.ArchValidEmail;
import com.pelredex.util.EmailUtils;

import java.io.Serializable;
import java.util.Arrays;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * 
 * ConstraintValidator para validacao personalizada de email
 */
public class EmailConstraint implements ConstraintValidator<ArchValidEmail, String>,
        Serializable
{
    @Override
    public void initialize(ArchValidEmail email)
    {

    }

    @Override
    public boolean isValid(String enderecoEmail, ConstraintValidatorContext constraintValidatorContext)
    {
        if (enderecoEmail != null && !enderecoEmail.isEmpty())
        {
            //Valida todos os emails
            return !Arrays.stream(enderecoEmail.split(";")).anyMatch(e -> !EmailUtils.isValid(e));
        }
        return true;
    }
}
