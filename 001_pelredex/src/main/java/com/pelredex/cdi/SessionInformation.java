/*
 * Per-session key/value store. Each user session gets its own instance and its own map, so values
 * put here are not visible to other sessions.
 */
package com.pelredex.cdi;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.enterprise.context.SessionScoped;

/**
 * Informações guardadas na sessão do usuário. Fora de uma sessão o proxy lança
 * ContextNotActiveException, e quem tem alternativa recorre a
 * {@link ApplicationInformation}.
 */
@SessionScoped
public class SessionInformation implements Serializable {

	/**
	 * HashMap accepts null values. Unlike ApplicationInformation, put with null stores a null
	 * mapping rather than removing the key, though get returns null in both cases.
	 */
	private final Map<String, Object> informacoes = new HashMap<>();

	public Object get(final String chave) {
		return informacoes.get(chave);
	}

	public void put(final String chave, final Object valor) {
		informacoes.put(chave, valor);
	}

	public void remove(final String chave) {
		informacoes.remove(chave);
	}

}
