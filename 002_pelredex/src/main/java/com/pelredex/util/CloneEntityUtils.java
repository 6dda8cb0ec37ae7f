/*
 * Deep-copies JPA entities by reflection, using one cache per call that maps originals to copies
 * so shared or cyclic references end up as a single copy. The root's id is never copied; a nested
 * entity keeps its id unless its field carries ArchNoCloneId. ManyToOne targets and plain values
 * stay shared with the original. Entity items of OneToMany collections are cloned and pointed back
 * at the new parent, and collections of other kinds are refilled with the same elements.
 */
package com.pelredex.util;

import com.pelredex.annotation.ArchNoClone;
import com.pelredex.annotation.ArchNoCloneId;
import com.pelredex.crud.entity.IBaseEntity;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.Embeddable;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

/**
 * Classeque gera uma clonagem por instancia diferente.
 * 
 * Existem dois tipos de clonagens
 * 
 * - Clonar copiando o ID, EM EDICAO onde colchetes o pai assimila o id
 * [OBJETO_NOVO{NOVO_FILHO, NOVO_FILHO}] - Clonar NAO copiando o id, EM INSERT
 * onde colchetes o pai NÃO assimila o id [OBJETO_NOVO] -> [FILHO_COM_FK_DO_NOVO
 * -> OBJETO_NOVO]
 *
 */
public final class CloneEntityUtils {

	private CloneEntityUtils() {
		// private constructor
	}

	public static <E extends IBaseEntity> E clone(E entity) {
		return clone(entity, new HashMap<Object, Object>(), true);
	}

	private static <E extends IBaseEntity> E clone(E entity, Map<Object, Object> entityCache, boolean noCloneId) {

		// The cache is a HashMap, so lookups rely on the entities' equals and hashCode.
		E cacheCopy = (E) entityCache.get(entity);
		if (cacheCopy != null) {
			return cacheCopy;
		}

		E entityCopy = (E) ReflectionUtils.createInstance(entity.getClass());

		// Cached before the fields are walked, so a child pointing back at this entity gets this
		// copy instead of recursing forever.
		entityCache.put(entity, entityCopy);

		for (Field entityField : ReflectionUtils.getArrayFields(entity, true, true)) {

			// Final fields, ArchNoClone fields, id fields when ids are being cleared, and
			// uninitialized lazy values are all skipped; the copy keeps whatever value its
			// constructor gave them.
			if (Modifier.isFinal(entityField.getModifiers()) || entityField.isAnnotationPresent(ArchNoClone.class)
					|| ((entityField.isAnnotationPresent(Id.class) && noCloneId))
					|| !InitializeUtils.isObjectInitialize(entity, entityField)) {

				continue;
			}

			try {
				ReflectionUtils.setAttributesAcessible(entityField);

				Object fieldValue = entityField.get(entity);

				// ManyToOne targets and non-entity values are assigned as the same reference;
				// collections are the exception and get a new container.
				if (entityField.isAnnotationPresent(ManyToOne.class) || !isEntity(fieldValue)) {

					if (fieldValue instanceof Collection) {

						boolean oneToManyRelationship = entityField.isAnnotationPresent(OneToMany.class);
						fieldValue = geraCloneColecao(entityCopy, (Collection) fieldValue, oneToManyRelationship,
								entityCache, entityField.isAnnotationPresent(ArchNoCloneId.class));
					}

				} else {
					// A nested entity or embeddable is cloned recursively; its field's
					// ArchNoCloneId decides whether its id is cleared.
					E fieldValueCopy = (E) clone((IBaseEntity) fieldValue, entityCache,
							entityField.isAnnotationPresent(ArchNoCloneId.class));

					entityCache.put(fieldValue, fieldValueCopy);

					// A OneToOne field on the child whose type is exactly the parent's class is
					// set on the child copy, pointing it at the parent copy.
					Field oneToOneBack = getCampoRelacionamento(entityCopy, fieldValue, OneToOne.class);

					if (oneToOneBack != null) {
						ReflectionUtils.setValue(oneToOneBack, fieldValueCopy, entityCopy);
					}

					fieldValue = fieldValueCopy;
				}

				entityField.set(entityCopy, fieldValue);

			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}

		}

		return entityCopy;
	}

	private static <E extends IBaseEntity> Collection<E> geraCloneColecao(Object entityCopy,
			Collection collection, boolean oneToManyRelationship, Map<Object, Object> entityCache, boolean limpaId)
			throws IllegalArgumentException, IllegalAccessException {

		// The copy has the same concrete collection class, which needs a no-argument constructor.
		Collection collectionCopy = (Collection) ReflectionUtils.createInstance(collection.getClass());

		// Only entity items are cloned and added, so items that are not entities do not appear in
		// the copied collection.
		if (oneToManyRelationship) {
			for (Object item : collection) {
				if (isEntity(item)) {
					Object itemCopy = clone((IBaseEntity) item, entityCache, limpaId);

					// A ManyToOne back-reference is preferred; OneToOne is tried only when none
					// exists.
					Field relationshipBackField = getCampoRelacionamento(entityCopy, itemCopy, ManyToOne.class);

					if (relationshipBackField == null) {
						relationshipBackField = getCampoRelacionamento(entityCopy, itemCopy, OneToOne.class);
					}

					if (relationshipBackField != null) {
						ReflectionUtils.setAttributesAcessible(relationshipBackField);
						relationshipBackField.set(itemCopy, entityCopy);
					}

					collectionCopy.add(itemCopy);

				}
			}

		} else {
			// Elements are shared, not cloned.
			collectionCopy.addAll(collection);
		}
		return collectionCopy;
	}

	private static Field getCampoRelacionamento(Object entityCopy, Object entity,
			Class<? extends Annotation> relationshipType) {

		for (Field field : ReflectionUtils.getArrayFields(entity, true, true)) {

			// The first field carrying the annotation whose declared type equals the copy's exact
			// class is returned.
			if (field.isAnnotationPresent(relationshipType) && entityCopy.getClass().equals(field.getType())) {

				return field;
			}
		}
		return null;
	}

	private static boolean isEntity(Object bean) {
		return (bean != null) && ((bean.getClass().isAnnotationPresent(Entity.class))
				|| (bean.getClass().isAnnotationPresent(Embeddable.class)));
	}

}
