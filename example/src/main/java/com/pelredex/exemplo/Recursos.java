/*
 * Makes the container-managed EntityManager a CDI bean through a producer field that also carries
 * the @PersistenceContext injection.
 */
package com.pelredex.exemplo;

import javax.enterprise.inject.Produces;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * O EntityManager da aplicação, que os managers do framework recebem por injeção.
 */
public class Recursos {

	@Produces
	@PersistenceContext
	private EntityManager entityManager;
}
