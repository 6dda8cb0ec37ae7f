/*
 * BaseException subtype whose getTitulo returns the fixed text "Alteração" instead of the class
 * name.
 */
package com.pelredex.exception;

public class ChangeException extends BaseException {

	public ChangeException() {
	}

	public ChangeException(final String mensagem) {
		super(mensagem);
	}

	@Override
	public String getTitulo() {
		return "Alteração";
	}
}
