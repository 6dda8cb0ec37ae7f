/*
 * Bean Validation check for the ArchValidCnpj constraint on a String: null or empty input passes,
 * and any other value is decided by CpfCnpjUtils.validaCnpj.
 */
package com.pelredex.bv.br;

import com.pelredex.annotation.ArchValidCnpj;
import com.pelredex.util.br.CpfCnpjUtils;

import java.io.Serializable;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * Validacao de CNPJ
 * 
 */
public class CnpjConstraint implements ConstraintValidator<ArchValidCnpj, String>, Serializable {

	private static final long serialVersionUID = 6684620925604463496L;

	@Override
	public void initialize(final ArchValidCnpj fbCnpj) {
	}

	@Override
	public boolean isValid(final String cnpj, final ConstraintValidatorContext constraintValidatorContext) {

		boolean isValid = true;
		// Absent values count as valid, so only non-empty input ever reaches CpfCnpjUtils.
		if ((cnpj != null) && !cnpj.isEmpty()) {
			isValid = CpfCnpjUtils.validaCnpj(cnpj);
		}
		return isValid;
	}

}
