/*
 * BaseException subtype built empty or from a message, whose title is looked up in the message
 * bundle under "label.validacao" on every call.
 */
package com.pelredex.exception;

import com.pelredex.bundle.BundleUtils;

public class ValidationException extends BaseException {

	private static final String LABEL_VALIDACAO = "label.validacao";

	public ValidationException() {
	}

	public ValidationException(final String mensagem) {
		super(mensagem);
	}

	@Override
	public String getTitulo() {
		return BundleUtils.messageBundle(LABEL_VALIDACAO);
	}
}
