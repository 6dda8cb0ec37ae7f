/*
 * Bean Validation checker for ArchValidCpfCnpj on String values; it keeps no state and returns
 * whatever CpfCnpjUtils.isValidAndNotRequired returns for the value.
 */
package com.pelredex.bv.br;

import com.pelredex.annotation.ArchValidCpfCnpj;
import com.pelredex.util.br.CpfCnpjUtils;

import java.io.Serializable;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class CpfCnpjConstraint implements ConstraintValidator<ArchValidCpfCnpj, String>, Serializable {

    /**
     * Fixed serialization version for this Serializable validator.
     */
    private static final long serialVersionUID = 6684620925604463496L;

    @Override
    public void initialize(ArchValidCpfCnpj value) {
        // Zero Code
    }

    @Override
    public boolean isValid(String cpfCnpj, ConstraintValidatorContext constraintValidatorContext) {
        return CpfCnpjUtils.isValidAndNotRequired(cpfCnpj);
    }

}
