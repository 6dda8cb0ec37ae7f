/*
 * Immutable, serializable user holding an id and a login; getId is the IUser override, and neither
 * value is checked for null.
 */
package com.pelredex.exemplo;

import com.pelredex.user.IUser;

import java.io.Serializable;

/**
 * O usuário logado do exemplo.
 */
public class Usuario implements IUser, Serializable {

	private static final long serialVersionUID = 1L;

	private final Long id;

	private final String login;

	public Usuario(final Long id, final String login) {
		this.id = id;
		this.login = login;
	}

	@Override
	public Long getId() {
		return id;
	}

	public String getLogin() {
		return login;
	}
}
