/*
 * BaseException subtype that can wrap a message or another exception, with its title read from the
 * message bundle key "label.inclusao".
 */
package com.pelredex.exception;

import com.pelredex.bundle.BundleUtils;

public class CreateEntityException extends BaseException {

	public CreateEntityException() {
	}

	public CreateEntityException(final String mensagem) {
		super(mensagem);
	}

	public CreateEntityException(final Exception ex) {
		super(ex);
	}

	@Override
	public String getTitulo() {
		return BundleUtils.messageBundle("label.inclusao");
	}
}
