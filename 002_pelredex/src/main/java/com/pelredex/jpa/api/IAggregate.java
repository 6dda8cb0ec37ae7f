/*
 * Supplies one JPQL aggregate expression that CollectorJpaql joins into a SELECT clause.
 */
package com.pelredex.jpa.api;

import com.pelredex.crud.entity.IBaseEntity;

@FunctionalInterface
public interface IAggregate<E extends IBaseEntity> {

	String getCommand();
}
