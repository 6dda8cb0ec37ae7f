package com.pelredex.util;

import com.pelredex.crud.entity.IBaseEntity;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import javax.persistence.ElementCollection;
import javax.persistence.Embeddable;

import org.hibernate.Hibernate;
import org.hibernate.HibernateException;

/**
 * Classe utilitária para iniciar relações lazy
 * Método padrão inicia todos
 *
 */
public final class InitializeUtils {

    private InitializeUtils() {
	// private constructor
    }

    public static void initialize(Object value) {
	Hibernate.initialize(value);
    }

    /**
     * Método que percorre os Fields de uma entidade procurando por attributos
     * lazy
     * 
     * @param entity entidade de origem
     */
    public static void initializeCollectionLazy(Object entity) {
	initializeCollectionLazy(entity, Collections.newSetFromMap(new IdentityHashMap<>()));
    }

    // Each entity is walked once, so entities linked both ways do not send it back and forth.
    private static void initializeCollectionLazy(Object entity, Set<Object> visitados) {

	if (entity == null || !visitados.add(entity)) {
	    return;
	}

	// Only fields whose generic class is an IBaseEntity, and @ElementCollection fields, are
	// visited.
	ReflectionUtils.getListFields(entity, true, false).stream()
	// apenas campos de objeto
		.filter(field -> IBaseEntity.class.isAssignableFrom(ReflectionUtils.getGenericClass(field))
			|| field.isAnnotationPresent(ElementCollection.class))

		.forEach(field -> {
		    if (!isObjectInitialize(entity, field)) {
			objectInitialize(entity, field);
		    }

		    if (isObjectInitialize(entity, field) && Collection.class.isAssignableFrom(field.getType())) {

			Collection<Object> colecaoE;
			try {
			    colecaoE = (Collection<Object>) field.get(entity);

			    if (colecaoE != null) {
				// Elements of an embeddable type are not walked further.
				if (!ReflectionUtils.getGenericClass(field).isAnnotationPresent(Embeddable.class)) {
				    colecaoE.forEach(item -> initializeCollectionLazy(item, visitados));
				}
			    }

			} catch (IllegalArgumentException | IllegalAccessException ex) {
			    LogUtils.generate(ex);
			}
		    }
		});

    }

    /**
     * Inicia todos os Fields da classe
     * 
     * @param entity entidade de origem
     */
    public static <E extends IBaseEntity> void initializeAllFields(E entity) {

	// Unlike initializeCollectionLazy, this loads every field of this entity but does not descend
	// into the loaded values.
	for (Field field : ReflectionUtils.getArrayFields(entity, true, false)) {

	    objectInitialize(entity, field);

	}
    }

    public static boolean isCollectionInitialized(Collection<?> collection) {
	return Hibernate.isInitialized(collection);
    }

    public static boolean isObjectInitialize(Object entity, Field field) {

	try {
	    field.setAccessible(true);
	    // Hibernate.isInitialized is true for plain values and null, so only lazy proxies and
	    // unloaded collections report false.
	    return Hibernate.isInitialized(field.get(entity));

	} catch (SecurityException | IllegalAccessException ex) {
	    LogUtils.generate(ex);
	    // Read failures are logged and treated as not initialized.
	    return false;
	}
    }

    public static boolean isObjectInitialize(Object value) {
	return Hibernate.isInitialized(value);
    }

    public static void objectInitialize(Object entity, Field field) {
	try {

	    // Values that are already loaded are left alone. Loading needs an open session, and a
	    // HibernateException is only logged, not thrown.
	    if (isObjectInitialize(entity, field)) {
		return;
	    }

	    field.setAccessible(true);

	    Object value = field.get(entity);

	    Hibernate.initialize(value);

	} catch (HibernateException | IllegalAccessException ex) {

	    LogUtils.generate(ex);

	}
    }

}
