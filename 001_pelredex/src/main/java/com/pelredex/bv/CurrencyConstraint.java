/*
 * Accepts a String annotated with ArchValidCurrency when it is null, empty or parseable by
 * Double.valueOf; any other text fails.
 */
package com.pelredex.bv;

import com.pelredex.annotation.ArchValidCurrency;
import com.pelredex.util.LogUtils;

import java.io.Serializable;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * 
 * ConstraintValidator para validacao personalizada de currency
 */
public class CurrencyConstraint implements ConstraintValidator<ArchValidCurrency, String>, Serializable
{
    @Override
    public void initialize(ArchValidCurrency value)
    {

    }

    @Override
    public boolean isValid(String value, ConstraintValidatorContext constraintValidatorContext)
    {
        try
        {
            // Double.valueOf decides the result: "12.50" parses and passes, while "12,50" throws
            // and falls to the catch.
            return value == null || value.isEmpty() || Double.valueOf(value) != null;
        }
        catch (NumberFormatException ne)
        {
            LogUtils.generate(ne);
            return false;
        }
    }
}
