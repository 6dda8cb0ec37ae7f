/*
 * Validates a phone number String by removing parentheses, hyphens and spaces, then requiring 8 to
 * 11 remaining characters that NumberUtils.containsOnlyNumber accepts; null or empty passes.
 */
package com.pelredex.bv;

import com.pelredex.annotation.ArchValidPhone;
import com.pelredex.util.NumberUtils;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * 
 * ConstraintValidator para validacao personalizada de telefone
 */
public class PhoneConstraint implements ConstraintValidator<ArchValidPhone, String>
{
    public static final int SIZE_MIN = 8;
    public static final int SIZE_MAX = 11;

    @Override
    public void initialize(ArchValidPhone value)
    {

    }

    @Override
    public boolean isValid(String phoneNumber, ConstraintValidatorContext constraintValidatorContext)
    {
        if (phoneNumber != null && !phoneNumber.isEmpty())
        {
            // For example, "(11) 98765-4321" becomes "11987654321", 11 characters and so at the
            // upper limit; dots and a leading + are left in place for the digit check.
            String numeroTelefoneSemFormatacao = phoneNumber.replace("(", "").replace(")", "")
                    .replace("-", "").replace(" ", "");
            return NumberUtils.containsOnlyNumber(numeroTelefoneSemFormatacao)
                    && numeroTelefoneSemFormatacao.length() >= SIZE_MIN
                    && numeroTelefoneSemFormatacao.length() <= SIZE_MAX;
        }
        return true;
    }

}
