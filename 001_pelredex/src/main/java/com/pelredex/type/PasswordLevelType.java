/*
 * Each constant overrides the abstract validate with its own rule. validate accepts any Object and
 * judges its toString() text, and null always fails.
 */
package com.pelredex.type;

/**
 * Níveis de exigência da senha validados por @ArchValidPassword. Os níveis e
 * suas regras não constam do código original: foram inferidos e mantidos
 * mínimos.
 */
public enum PasswordLevelType {

	/**
	 * qualquer senha não vazia
	 */
	BAIXO {
		@Override
		public boolean validate(final Object password) {
			return password != null && !password.toString().isEmpty();
		}
	},

	/**
	 * letras e números, com no mínimo 8 caracteres
	 */
	ALTO {
		@Override
		public boolean validate(final Object password) {
			// Example: "segredo123" passes (10 characters, with both letters and digits), while
			// "segredo" fails on length and on the missing digit.
			return password != null && password.toString().length() >= 8
					&& password.toString().matches(".*[a-zA-Z].*") && password.toString().matches(".*[0-9].*");
		}
	};

	public abstract boolean validate(Object password);

}
