/*
 * Bean Validation checker for ArchValidCep that accepts null or empty text and otherwise requires
 * exactly eight digits once hyphens are removed.
 */
package com.pelredex.bv.br;

import com.pelredex.annotation.ArchValidCep;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class CepConstraint implements ConstraintValidator<ArchValidCep, String>, Serializable {

    @Override
    public void initialize(ArchValidCep value) {
        // Zero Code
    }

    @Override
    public boolean isValid(String cep, ConstraintValidatorContext constraintValidatorContext) {
        if (cep == null || cep.isEmpty()) {
            return true;
        }
        String padrao = "^\\d{5}\\d{3}$";
        Pattern p  = Pattern.compile(padrao);
        // All hyphens are stripped, so "12345-678" and "1234-5678" both become eight digits and
        // pass.
        Matcher matcher = p.matcher(cep.replace("-", ""));
        return matcher.find();
    }

}
