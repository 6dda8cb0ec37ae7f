/*
 * Deep-copies an entity graph by reflection. A new instance of each object is created and its
 * non-final fields are copied one by one. Nested entities and embeddables reached through fields
 * that are not ManyToOne are cloned recursively, and OneToMany collections get cloned items. Other
 * values are shared by reference. A HashMap from each source object to its copy makes shared or
 * cyclic references end at one copy, and sources that are equal by equals also share one copy.
 */
package com.pelredex.jpa;

import com.pelredex.annotation.ArchNoClone;
import com.pelredex.annotation.ArchNoCloneId;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.util.InitializeUtils;
import com.pelredex.util.ReflectionUtils;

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

public final class CloneEntityUtils {

	private CloneEntityUtils() {
	}

	@SuppressWarnings("unchecked")
	public static <E extends IBaseEntity> E clone(final E entity) {
		// The public entry starts with an empty cache and passes true, so the root's @Id field is
		// not copied and keeps the value the new instance was created with.
		return clone(entity, new HashMap<Object, Object>(), true);
	}

	@SuppressWarnings("unchecked")
	private static <E> E clone(final E entity, final Map<Object, Object> entityCache,
			boolean noCloneId) {
		// Verifica se o objeto ja foi copiado.
		final E cacheCopy = (E) entityCache.get(entity);
		if (cacheCopy != null) {
			return cacheCopy;
		}
		// Cria um novo objeto vazio para copiar o estado.
		final Object cloneProperty = ReflectionUtils.createInstance(entity.getClass());
		final E entityCopy = (E) cloneProperty;
		// The copy is registered before its fields are filled, so a cycle that leads back here
		// returns this partly built copy instead of recursing forever.
		entityCache.put(entity, entityCopy);
		final Field[] campos = ReflectionUtils.getArrayFields(entity, true, true);
		for (final Field entityField : campos) {
			// Não clonar atributos final, anotados com ArchNoClone ou o Id quando solicitado.
			if (Modifier.isFinal(entityField.getModifiers()) || entityField.isAnnotationPresent(ArchNoClone.class)
					|| (entityField.isAnnotationPresent(Id.class) && noCloneId)) {
				continue;
			}
			// Ignora atributos lazy ainda não inicializados.
			if (!InitializeUtils.isObjectInitialize(entity, entityField)){
				// Skipping an unloaded lazy field avoids loading it; the copy keeps that field at
				// its value from the new instance.
				continue;
			}
			try {
				ReflectionUtils.setAttributesAcessible(entityField);
				Object fieldValue = entityField.get(entity);
				
				// ManyToOne targets are never cloned here, so the copy points at the same
				// referenced entity. ArchNoCloneId on the field decides whether the nested clone
				// leaves out its id.
				if (!entityField.isAnnotationPresent(ManyToOne.class) && isEntity(fieldValue)) {
					// Se for uma entidade gera um clone.
					E fieldValueCopy = (E) clone(fieldValue, entityCache,
							entityField.isAnnotationPresent(ArchNoCloneId.class));
					entityCache.put(fieldValue, fieldValueCopy);
					// Ajusta o relacionamento OneToOne inverso, se houver.
					final Field oneToOneBack = getCampoRelacionamento(entityCopy, fieldValue,
							OneToOne.class);
					// If the nested copy has a OneToOne field whose type is exactly this entity's
					// class, that field is pointed at the new owner copy.
					if (oneToOneBack != null) {
						ReflectionUtils.setValue(oneToOneBack, fieldValueCopy, entityCopy);
					}
					fieldValue = fieldValueCopy;
				} else if (fieldValue instanceof Collection) {
					// Para cada item da coleção clona para cada objeto.
					final boolean oneToManyRelationship = entityField
							.isAnnotationPresent(OneToMany.class);
					fieldValue = geraCloneColecao(entityCopy, (Collection<E>) fieldValue,
							oneToManyRelationship, entityCache,
							entityField.isAnnotationPresent(ArchNoCloneId.class));
				}
				entityField.set(entityCopy, fieldValue);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		return entityCopy;
	}

	/**
	 * Only OneToMany collections get cloned elements, and in them items that are not entities are
	 * left out. Any other collection receives the same element references.
	 */
	@SuppressWarnings("unchecked")
	private static <E extends IBaseEntity> Collection<E> geraCloneColecao(Object entityCopy, Collection collection,
			boolean oneToManyRelationship, Map<Object, Object> entityCache, boolean limpaId)
			throws IllegalArgumentException, IllegalAccessException {
		final Collection collectionCopy = (Collection) ReflectionUtils.createInstance(collection.getClass());
		if (oneToManyRelationship) {
			for (final Object item : collection) {
				if (isEntity(item)) {
					final Object itemCopy = clone((IBaseEntity) item, entityCache, limpaId);
					// Caso tenha OneToMany tentar encontrar o ManyToOne referente e ja setar.
					Field relationshipBackField = getCampoRelacionamento(entityCopy, itemCopy, ManyToOne.class);
					// Verifica se tem relação um para um com objeto mestre e tambem já setar.
					if (relationshipBackField == null) {
						relationshipBackField = getCampoRelacionamento(entityCopy, itemCopy, OneToOne.class);
					}
					// The child copy's ManyToOne field typed as the parent's class, or else such a
					// OneToOne field, is set to the parent copy, so a cloned child refers to the
					// cloned parent and not to the original.
					if (relationshipBackField != null) {
						ReflectionUtils.setAttributesAcessible(relationshipBackField);
						relationshipBackField.set(itemCopy, entityCopy);
					}
					collectionCopy.add(itemCopy);
				}
			}
		} else {
			collectionCopy.addAll(collection);
		}
		return collectionCopy;
	}

	private static Field getCampoRelacionamento(final Object entityCopy, final Object entity, final Class<? extends Annotation> relationshipType) {
		final Field[] fields = ReflectionUtils.getArrayFields(entity, true, true);
		for (final Field field : fields) {
			// The field type must equal the copy's class exactly, so a field declared as a
			// superclass or interface of it is not matched.
			if (field.isAnnotationPresent(relationshipType) && entityCopy.getClass().equals(field.getType())) {
				return field;
			}
		}
		return null;
	}

	private static boolean isEntity(final Object bean) {
		// Both @Entity and @Embeddable classes count as entities, so embedded values are cloned
		// rather than shared.
		return bean != null && (bean.getClass().isAnnotationPresent(Entity.class)
				|| bean.getClass().isAnnotationPresent(Embeddable.class));
	}
}
