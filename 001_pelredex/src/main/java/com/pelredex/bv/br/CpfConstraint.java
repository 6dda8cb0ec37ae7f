/*
 * Bean Validation check for the ArchValidCpf constraint on a String: null or empty input passes,
 * and anything else is decided by CpfCnpjUtils.validaCpf.
 */
package com.pelredex.bv.br;

import com.pelredex.annotation.ArchValidCpf;
import com.pelredex.util.br.CpfCnpjUtils;

import java.io.Serializable;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * Validacao de CPF
 * 
 * 
 */
public class CpfConstraint implements ConstraintValidator<ArchValidCpf, String>, Serializable {

	@Override
	public void initialize(final ArchValidCpf fbCpf) {
	}

	@Override
	public boolean isValid(final String cpf, final ConstraintValidatorContext constraintValidatorContext) {

		boolean isValid = true;
		// Only non-empty values are checked; a missing CPF counts as valid.
		if ((cpf != null) && !cpf.isEmpty()) {
			isValid = CpfCnpjUtils.validaCpf(cpf);
		}
		return isValid;
	}

}
