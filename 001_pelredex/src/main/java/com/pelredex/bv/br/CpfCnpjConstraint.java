/*
 * Bean Validation check for the ArchValidCpfCnpj constraint on a String: null or empty input
 * passes, and any other value goes unchanged to CpfCnpjUtils.valida.
 */
package com.pelredex.bv.br;

import com.pelredex.annotation.ArchValidCpfCnpj;
import com.pelredex.util.br.CpfCnpjUtils;

import java.io.Serializable;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * Validacao de CPF e CNPJ
 * 
 * 
 */
public class CpfCnpjConstraint implements ConstraintValidator<ArchValidCpfCnpj, String>, Serializable {

	private static final long serialVersionUID = 6684620925604463496L;

	@Override
	public void initialize(final ArchValidCpfCnpj cpfCnpj) {
	}

	@Override
	public boolean isValid(final String cpfCnpj, final ConstraintValidatorContext constraintValidatorContext) {

		boolean isValid = true;
		// Null and empty input return true without calling CpfCnpjUtils, so valida never sees
		// them.
		if ((cpfCnpj != null) && !cpfCnpj.isEmpty()) {
			isValid = CpfCnpjUtils.valida(cpfCnpj);
		}
		return isValid;
	}

}
