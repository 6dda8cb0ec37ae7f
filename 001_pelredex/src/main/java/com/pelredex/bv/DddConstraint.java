/*
 * Checks a String annotated with ArchValidDdd as a two- or three-digit code: null and empty pass,
 * and other text must parse to an integer between 10 and 999.
 */
package com.pelredex.bv;

import com.pelredex.annotation.ArchValidDdd;
import com.pelredex.util.LogUtils;

import java.io.Serializable;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * 
 * ConstraintValidator para validacao personalizada de ddd Rotina de validacao
 * previamente montada para ser utilizado na anotacao
 * 
 * @See {@link ArchValidDdd}
 * 
 */
public class DddConstraint implements ConstraintValidator<ArchValidDdd, String>, Serializable
{
    public static final int NUMBER_NINE = 9;
    public static final int NUMBER_THOUSAND = 1000;

    @Override
    public void initialize(ArchValidDdd value)
    {

    }

    @Override
    public boolean isValid(String value, ConstraintValidatorContext constraintValidatorContext)
    {
        if (value != null && !value.isEmpty())
        {
            try
            {
                // Both bounds are exclusive, so NUMBER_NINE and NUMBER_THOUSAND allow 10 to 999;
                // "011" parses to 11 and passes, "9" fails, and " 11" with a space throws.
                return Integer.valueOf(value) > NUMBER_NINE && Integer.valueOf(value) < NUMBER_THOUSAND;
            }
            catch (NumberFormatException ex)
            {
                LogUtils.generate(ex);
                return false;
            }
        }
        return true;
    }
}
