/*
 * Builds a JPQL FROM clause for an entity from its entity name and alias. One LEFT JOIN, with
 * FETCH when requested, follows for each field that is declared directly on the class and
 * annotated ArchJoinFetch.
 */
package com.pelredex.jpa;

import com.pelredex.annotation.ArchJoinFetch;
import com.pelredex.crud.entity.IBaseEntity;

import java.lang.reflect.Field;

public final class ClauseFromUtils {

	public static final String FROM = "FROM";
	
	private ClauseFromUtils() {
	}

	public static String generateClauseFrom(final Class<? extends IBaseEntity> clazz, boolean fetch) {
		String from = FROM + " " + JpaUtils.nameEntity(clazz) + " "+ JpaUtils.aliasEntity(clazz)+" ";
		from += generateLeftJoin(clazz, fetch);
		return from;
	}

	// Gera o trecho JPQL do LEFT JOIN para cada atributo anotado com ArchJoinFetch.
	private static String generateLeftJoin(Class<?> clazzEvaluate, boolean fetch) {
		final StringBuilder leftJoin = new StringBuilder();
		// getDeclaredFields leaves out inherited fields, so annotated fields of a superclass get
		// no join. Each join aliases the association with the field's own name, e.g. "LEFT JOIN
		// FETCH a.itens itens", where a is the entity alias.
		for (final Field field : clazzEvaluate.getDeclaredFields()) {
			if (needJoin(field)) {
				final String atributo = field.getName();
				leftJoin.append("LEFT JOIN " + (fetch ? "FETCH " : " ") + JpaUtils.aliasEntity(clazzEvaluate) + "." + atributo + " " + atributo + " ");
			}
		}
		return leftJoin.toString();
	}

	private static boolean needJoin(final Field field) {
		return field.isAnnotationPresent(ArchJoinFetch.class);
	}
}
