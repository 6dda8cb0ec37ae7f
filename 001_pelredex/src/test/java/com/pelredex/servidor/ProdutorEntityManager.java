/*
 * Produces an EntityManager proxy with no state of its own. Every call is forwarded, at call time,
 * to the EntityManager that TransacaoInterceptor has bound to the calling thread.
 */
package com.pelredex.servidor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import javax.enterprise.inject.Produces;
import javax.persistence.EntityManager;

/**
 * Test host: the application's EntityManager producer, handing out the EntityManager of the
 * transaction on the current thread.
 */
public class ProdutorEntityManager {

	@Produces
	public EntityManager entityManager() {
		return (EntityManager) Proxy.newProxyInstance(EntityManager.class.getClassLoader(), new Class<?>[] { EntityManager.class },
				(proxy, metodo, argumentos) -> {
					try {
						// atual() throws IllegalStateException here, before invoke, when the
						// thread has no open transaction.
						return metodo.invoke(TransacaoInterceptor.atual(), argumentos);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
	}
}
