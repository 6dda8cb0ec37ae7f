/*
 * BaseException subtype whose getTitulo returns the fixed text "Exclusão" instead of the class
 * name.
 */
package com.pelredex.exception;

public class DeleteException extends BaseException {

	public DeleteException() {
	}

	public DeleteException(final String mensagem) {
		super(mensagem);
	}

	@Override
	public String getTitulo() {
		return "Exclusão";
	}
}
