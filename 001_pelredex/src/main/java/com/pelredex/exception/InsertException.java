/*
 * BaseException subtype that wraps a message or an exception, titled from bundle key
 * "label.inclusao", the same key CreateEntityException uses.
 */
package com.pelredex.exception;

import com.pelredex.bundle.BundleUtils;

public class InsertException extends BaseException {

	public InsertException() {
	}

	public InsertException(final String mensagem) {
		super(mensagem);
	}

	public InsertException(final Exception ex) {
		super(ex);
	}

	@Override
	public String getTitulo() {
		return BundleUtils.messageBundle("label.inclusao");
	}
}
