/*
 * Adds the Hibernate query-cache hint to a typed query only when the entity class carries
 * @Cacheable with value true. A missing annotation or @Cacheable(false) returns the query
 * unchanged.
 */
package com.pelredex.jpa;

import com.pelredex.crud.entity.IBaseEntity;

import javax.persistence.Cacheable;
import javax.persistence.TypedQuery;

public final class CachedUtils {

	private CachedUtils() {
	}

	public static <T> TypedQuery<T> createQueryCache(final Class<? extends IBaseEntity> clazz,
			final TypedQuery<T> query) {
		final boolean entidadeCacheable = cached(clazz);
		if (!entidadeCacheable) {
			return query;
		} else {
			return query.setHint("org.hibernate.cacheable", true);
		}
	}

	public static boolean cached(final Class<?> clazz) {
		final Cacheable cacheable = clazz.getAnnotation(Cacheable.class);
		return cacheable != null && cacheable.value();
	}
}
