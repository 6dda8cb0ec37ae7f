/*
 * Gives JNDI callers a proxy Context that answers only one lookup, java:comp/BeanManager, with the
 * BeanManager of the current CDI container. close does nothing, and every other call fails with
 * NameNotFoundException.
 */
package com.pelredex.servidor;

import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.enterprise.inject.spi.CDI;
import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.spi.InitialContextFactory;

/**
 * Test host: the server's JNDI, answering only java:comp/BeanManager with the running container's
 * BeanManager.
 */
public class ContextoInicialFactory implements InitialContextFactory {

	@Override
	public Context getInitialContext(final Hashtable<?, ?> ambiente) {
		return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] { Context.class },
				(proxy, metodo, argumentos) -> {
					// The method name is checked first, so argumentos[0] is read only for lookup,
					// which always has an argument.
					if ("lookup".equals(metodo.getName()) && "java:comp/BeanManager".equals(String.valueOf(argumentos[0]))) {
						return CDI.current().getBeanManager();
					} else if ("close".equals(metodo.getName())) {
						return null;
					}
					// argumentos is null for methods without parameters, so the message then holds
					// just the method name.
					throw new NameNotFoundException(metodo.getName() + " " + (argumentos == null ? "" : argumentos[0]));
				});
	}
}
