/*
 * Wraps @Transactional calls in resource-local JPA transactions on the persistence unit
 * pelredex-teste. Each thread keeps its current EntityManager in ATUAL. A nested call without
 * REQUIRES_NEW simply proceeds inside that EntityManager. An outermost or REQUIRES_NEW call
 * creates, begins, commits and closes its own, then puts the previous one back.
 * ProdutorEntityManager reaches the current one through atual().
 */
package com.pelredex.servidor;

import java.io.Serializable;

import javax.annotation.Priority;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.interceptor.AroundInvoke;
import javax.interceptor.Interceptor;
import javax.interceptor.InvocationContext;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.transaction.Transactional;

/**
 * Test host: the server's JTA for @Transactional. A call joins the transaction of the thread or
 * opens one with its own EntityManager; @TransactionAttribute(REQUIRES_NEW) always opens its own.
 */
@Interceptor
@Transactional
@Priority(Interceptor.Priority.PLATFORM_BEFORE + 200)
public class TransacaoInterceptor implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final ThreadLocal<EntityManager> ATUAL = new ThreadLocal<>();

	private static EntityManagerFactory fabrica;

	/**
	 * Lazy and synchronized, so every thread shares one factory, created on first use.
	 */
	public static synchronized EntityManagerFactory fabrica() {
		if (fabrica == null) {
			fabrica = Persistence.createEntityManagerFactory("pelredex-teste");
		}
		return fabrica;
	}

	static EntityManager atual() {
		final EntityManager entityManager = ATUAL.get();
		if (entityManager == null) {
			throw new IllegalStateException("Nenhuma transação ativa");
		}
		return entityManager;
	}

	@AroundInvoke
	public Object transacao(final InvocationContext contexto) throws Exception {
		// Only the invoked method's own annotation is read; an annotation on the class is not
		// seen.
		final TransactionAttribute atributo = contexto.getMethod().getAnnotation(TransactionAttribute.class);
		final EntityManager anterior = ATUAL.get();
		// The call joins here: an outer EntityManager exists and REQUIRES_NEW was not asked for,
		// so this level neither commits nor closes.
		if (anterior != null && (atributo == null || atributo.value() != TransactionAttributeType.REQUIRES_NEW)) {
			return contexto.proceed();
		}
		final EntityManager entityManager = fabrica().createEntityManager();
		ATUAL.set(entityManager);
		try {
			entityManager.getTransaction().begin();
			final Object retorno = contexto.proceed();
			entityManager.getTransaction().commit();
			return retorno;
		} finally {
			// When proceed threw, the commit was skipped and the transaction is still active, so
			// it is rolled back here before the exception propagates.
			if (entityManager.getTransaction().isActive()) {
				entityManager.getTransaction().rollback();
			}
			entityManager.close();
			// Restoring anterior (null for the outermost call) lets an enclosing transaction
			// resume after a REQUIRES_NEW call.
			ATUAL.set(anterior);
		}
	}
}
