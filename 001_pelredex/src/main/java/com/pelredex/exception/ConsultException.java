/*
 * BaseException subtype whose getTitulo returns the fixed text "Consulta" instead of the class
 * name.
 */
package com.pelredex.exception;

public class ConsultException extends BaseException {

	public ConsultException() {
	}

	public ConsultException(final String mensagem) {
		super(mensagem);
	}

	@Override
	public String getTitulo() {
		return "Consulta";
	}
}
