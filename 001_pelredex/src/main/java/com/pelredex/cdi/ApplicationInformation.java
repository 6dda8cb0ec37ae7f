/*
 * Application-wide key/value store, one shared instance per application. Because it is backed by a
 * ConcurrentHashMap, concurrent get, put and remove calls from different requests need no external
 * locking.
 */
package com.pelredex.cdi;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.enterprise.context.ApplicationScoped;

/**
 * Informações guardadas para toda a aplicação, usadas quando não há sessão.
 * Guardar null remove a chave.
 */
@ApplicationScoped
public class ApplicationInformation implements Serializable {

	/**
	 * ConcurrentHashMap accepts no null values. That is why put turns a null value into a removal
	 * instead of storing it. A null key passed to any method throws NullPointerException.
	 */
	private final Map<String, Object> informacoes = new ConcurrentHashMap<>();

	public Object get(final String chave) {
		return informacoes.get(chave);
	}

	public void put(final String chave, final Object valor) {
		if (valor == null) {
			informacoes.remove(chave);
		} else {
			informacoes.put(chave, valor);
		}
	}

	public void remove(final String chave) {
		informacoes.remove(chave);
	}

}
