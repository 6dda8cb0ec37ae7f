/*
 * Starts a single Weld SE container lazily on the first bean request and serves beans from it for
 * the rest of the run. login and leitura build on that container and on TransacaoInterceptor's
 * factory.
 */
package com.pelredex.servidor;

import com.pelredex.user.IUser;
import com.pelredex.user.UserInformation;

import javax.enterprise.inject.spi.CDI;
import javax.persistence.EntityManager;

import org.jboss.weld.environment.se.Weld;

/**
 * Test host: one CDI container (Weld SE) for the whole test run, since CdiUtils keeps the first
 * BeanManager it finds.
 */
public final class ServidorCdi {

	private static boolean iniciado;

	private ServidorCdi() {
	}

	public static synchronized <T> T bean(final Class<T> classe) {
		// synchronized together with the flag keeps two threads from starting two containers.
		if (!iniciado) {
			new Weld().initialize();
			iniciado = true;
		}
		return CDI.current().select(classe).get();
	}

	/**
	 * The logged user, as the application's login stores it.
	 */
	public static void login(final long id) {
		// A lambda for IUser's single method, returning the given id.
		final IUser usuario = () -> id;
		bean(UserInformation.class).set(usuario);
	}

	/**
	 * An EntityManager of its own, for a test to read what was stored.
	 */
	public static EntityManager leitura() {
		// Bound to no thread and to no interceptor transaction, so the caller owns it and must
		// close it.
		return TransacaoInterceptor.fabrica().createEntityManager();
	}
}
