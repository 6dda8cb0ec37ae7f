/*
 * Unchecked exception that gathers several error entries in one list beside its own message. The
 * constructors seed the list, the adiciona overloads append to it, and temExcecao reports whether
 * any entry exists.
 */
package com.pelredex.exception;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseException extends RuntimeException {

	private final List<Exception> listaExcecao = new ArrayList<>();

	public BaseException() {
	}

	public BaseException(final String mensagem) {
		super(mensagem);
		this.listaExcecao.add(new Exception(mensagem));
	}

	public BaseException(final BaseException ex) {
		super(ex);
		this.listaExcecao.add(new Exception(ex));
	}

	public BaseException(final Exception ex) {
		super(ex);
		this.listaExcecao.add(new Exception(ex));
	}

	/**
	 * Unlike the other constructors, this one leaves the exception's own message and cause unset
	 * and only fills the list.
	 */
	public BaseException(final List<Exception> listaExcecao) {
		this.listaExcecao.addAll(listaExcecao);
	}

	/**
	 * Subclasses override this to give a display title; by default it is the simple name of the
	 * runtime class.
	 */
	public String getTitulo() {
		return this.getClass().getSimpleName();
	}

	public List<Exception> getListaExcecao() {
		return this.listaExcecao;
	}

	public void adiciona(final List<Exception> lista) {
		this.listaExcecao.addAll(lista);
	}

	public void adiciona(final Exception ex) {
		this.listaExcecao.add(ex);
	}

	public void adiciona(final String mensagem) {
		this.listaExcecao.add(new Exception(mensagem));
	}

	public boolean temExcecao() {
		return !this.listaExcecao.isEmpty();
	}
}
