/*
 * Wraps Hibernate's checks for whether lazy values are loaded and its calls that force loading. It
 * covers single values, every field of an entity, and a recursive walk that loads entity-typed
 * fields and follows the entities inside loaded collections. Reflection and Hibernate errors are
 * logged, not thrown, so callers get false or a field left unloaded.
 */
package com.pelredex.jpa;

import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.util.LogUtils;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import javax.persistence.Embeddable;
import javax.transaction.Transactional;

import org.hibernate.Hibernate;
import org.hibernate.HibernateException;

public final class InitializeUtils {

	private InitializeUtils() {
	}

	@Transactional
	public static void initialize(Object value) {
		Hibernate.initialize(value);
	}
	
	@SuppressWarnings("unchecked")
	@Transactional
	public static <E extends IBaseEntity> void initializeCollectionLazy(final E entity) {
		// The visited set compares by identity, so distinct but equal entities are each walked,
		// while a cycle stops at the first object seen again.
		initializeCollectionLazy(entity, Collections.newSetFromMap(new IdentityHashMap<>()));
	}

	// Each entity is walked once, so entities linked both ways do not send it back and forth.
	private static void initializeCollectionLazy(final IBaseEntity entity, final Set<Object> visitados) {
		if (!visitados.add(entity)) {
			return;
		}
		// Only fields for which getGenericClass gives an IBaseEntity type take part in the walk.
		ReflectionUtils.getListFields(entity, true, false)
		.stream()
		.filter(field -> IBaseEntity.class.isAssignableFrom(ReflectionUtils.getGenericClass(field)))
		.forEach(field -> {
			if (!isObjectInitialize(entity, field)) {
				objectInitialize(entity, field);
			}
			// The check is repeated because the load above may have failed and only been logged.
			// Recursion enters only collections, and skips those whose element class is
			// @Embeddable.
			if (isObjectInitialize(entity, field) && Collection.class.isAssignableFrom(field.getType())) {
				try {
					Collection colecaoE = (Collection) field.get(entity);
					if (colecaoE != null && !ReflectionUtils.getGenericClass(field).isAnnotationPresent(Embeddable.class)) {
						colecaoE.forEach(item -> initializeCollectionLazy((IBaseEntity) item, visitados));
					}
				} catch (IllegalArgumentException | IllegalAccessException ex) {
					LogUtils.generate(ex);
				}
			}
		}); 
	}

	@Transactional
	public static <E extends IBaseEntity> void initializeAllFields(final E entity) {
		// Unlike the walk above, this loads every listed field whatever its type and does not
		// recurse.
		for (final Field field : ReflectionUtils.getArrayFields(entity, true, false)) {
			objectInitialize(entity, field);
		}
	}

	@Transactional
	public static boolean isCollectionInitialized(final Collection<?> collection) {
		return Hibernate.isInitialized(collection);
	}

	@Transactional
	public static <E extends IBaseEntity> boolean isObjectInitialize(final E entity, final Field field) {
		try {
			field.setAccessible(true);
			// Hibernate.isInitialized reports true for ordinary values that are not proxies, so
			// only unloaded proxies or collections give false.
			return Hibernate.isInitialized(field.get(entity));
		} catch (final SecurityException | IllegalAccessException ex) {
			LogUtils.generate(ex);
			return false;
		}
	}
	
	@Transactional
	public static boolean isObjectInitialize(final Object value) {
		return Hibernate.isInitialized(value);
	}

	@Transactional
	public static <E extends IBaseEntity> void objectInitialize(final E entity, final Field field) {
		try {
			// The check avoids a second load of a value already loaded. A HibernateException is
			// logged and leaves the field unloaded.
			if (!isObjectInitialize(entity, field)) {
				field.setAccessible(true);
				Hibernate.initialize(field.get(entity));
			}
		} catch (final HibernateException | IllegalAccessException ex) {
			LogUtils.generate(ex);
		}
	}
}
