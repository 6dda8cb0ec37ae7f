package com.pelredex.bv;

import com.pelredex.annotation.ArchValidInteger;
import com.pelredex.util.LogUtils;

import java.io.Serializable;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * 
 * ConstraintValidator para validacao personalizada de inteiros Rotina de
 * validacao previamente montada para ser utilizado na anotacao
 * 
 * @See {@link ArchValidInteger}
 * 
 */
public class IntegerConstraint implements ConstraintValidator<ArchValidInteger, String>, Serializable
{
    @Override
    public void initialize(ArchValidInteger value)
    {

    }

    @Override
    public boolean isValid(String value, ConstraintValidatorContext constraintValidatorContext)
    {
        try
        {
            // Null or empty passes. Otherwise the text must parse as an int, so "-5" and "+5" pass
            // while "1.0" and "2147483648" fail.
            return value == null || value.isEmpty() || Integer.valueOf(value) != null;
        }
        catch (NumberFormatException ex)
        {
            LogUtils.generate(ex);
            return false;
        }
    }
}
