/*
 * Static lookup that cannot be instantiated; it passes the requested type to
 * CdiUtils.getInstanceReference and returns whatever reference that resolves.
 */
package com.pelredex.crud.manager;

import com.pelredex.cdi.CdiUtils;

/**
 * Obtém o manager de uma interface pelo BeanManager, para quem não recebe
 * injeção (listeners JPA).
 */
public final class ManagerFactory {

	private ManagerFactory() {
	}

	public static <T> T get(final Class<T> type) {
		return CdiUtils.getInstanceReference(type);
	}

}
