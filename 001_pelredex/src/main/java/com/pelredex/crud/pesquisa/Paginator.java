/*
 * Serializable holder for one page of a paged search: two ints (inicio, quantidade), a long total,
 * the page's rows and a String-keyed map. It only stores values and never checks that the rows fit
 * quantidade or that total matches them.
 */
package com.pelredex.crud.pesquisa;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uma página do resultado da busca paginada
 */
public class Paginator<T> implements IPaginator<T>, Serializable {

	private static final long serialVersionUID = 1L;

	private int inicio;
	private int quantidade;
	private long total;
	/**
	 * Starts as an empty list, so a new page returns an empty list rather than null; setLista
	 * swaps in the caller's list without copying it.
	 */
	private List<T> lista = new ArrayList<>();
	/**
	 * Final with no setter, so callers fill it through the live map that getTotalizador returns;
	 * its values must be serializable for the page to serialize.
	 */
	private final Map<String, Object> totalizador = new HashMap<>();

	@Override
	public int getInicio() {
		return inicio;
	}

	@Override
	public void setInicio(int inicio) {
		this.inicio = inicio;
	}

	@Override
	public int getQuantidade() {
		return quantidade;
	}

	@Override
	public void setQuantidade(int quantidade) {
		this.quantidade = quantidade;
	}

	@Override
	public long getTotal() {
		return total;
	}

	@Override
	public void setTotal(long total) {
		this.total = total;
	}

	@Override
	public List<T> getLista() {
		return lista;
	}

	@Override
	public void setLista(List<T> lista) {
		this.lista = lista;
	}

	@Override
	public Map<String, Object> getTotalizador() {
		return totalizador;
	}

}
