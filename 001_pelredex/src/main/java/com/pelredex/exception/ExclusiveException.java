/*
 * BaseException subtype whose getTitulo returns the fixed text "Validação" instead of the class
 * name.
 */
package com.pelredex.exception;

public class ExclusiveException extends BaseException {

	public ExclusiveException() {
	}

	public ExclusiveException(final String mensagem) {
		super(mensagem);
	}

	@Override
	public String getTitulo() {
		return "Validação";
	}
}
