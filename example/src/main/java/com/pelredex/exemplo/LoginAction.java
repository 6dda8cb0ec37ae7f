/*
 * A request-scoped login that stores a Usuario built from the typed login and redirects to the
 * order list.
 */
package com.pelredex.exemplo;

import com.pelredex.annotation.ArchRequestScoped;
import com.pelredex.user.UserInformation;
import com.pelredex.util.JsfUtils;

import java.io.Serializable;

import javax.inject.Inject;

/**
 * O login do exemplo: guarda o usuário e abre a lista de pedidos.
 */
@ArchRequestScoped
public class LoginAction implements Serializable {

	private static final long serialVersionUID = 1L;

	@Inject
	private UserInformation userInformation;

	private String login;

	public void entrar() {
		// The id comes from the login's hash code, so the same login always maps to the same id; a
		// null login fails here.
		userInformation.set(new Usuario((long) Math.abs(login.hashCode()), login));
		// The path is relative to the current page's folder.
		JsfUtils.redirect("../pedido/lista.jsf");
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(final String login) {
		this.login = login;
	}
}
