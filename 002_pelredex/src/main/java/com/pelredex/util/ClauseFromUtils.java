/*
 * Builds JPQL FROM clauses made of the entity name and its alias, with optional join parts
 * appended. One variant renders explicit JoinFetch descriptors. Another scans the class's own
 * declared fields for ArchJoinFetch and emits a join per field, fetching or not depending on a
 * flag. Entity names and aliases come from JpaUtils.
 */
package com.pelredex.util;

import com.pelredex.annotation.ArchJoinFetch;
import com.pelredex.jpa.api.JoinFetch;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.JoinColumn;

public final class ClauseFromUtils {

	public static final String FROM = "FROM";

	private ClauseFromUtils() {
		// private constructor
	}

	public static String generateClauseFrom(Class<?> clazz, JoinFetch... joinFetches) {
		return generateClauseFrom(clazz, Arrays.stream(joinFetches).collect(Collectors.toList()));
	}

	public static String generateClauseFrom(Class<?> clazz, List<JoinFetch> joinFetches) {

		// Each descriptor joins from its own alias or the root alias, and is aliased by its new
		// alias or by the field name; root "p" and a left fetch of "itens" with neither alias set
		// gives "LEFT JOIN FETCH p.itens itens". An empty list still leaves a trailing space after
		// the root alias.
		return FROM + " " + JpaUtils.nameEntity(clazz) + " " + JpaUtils.aliasEntity(clazz) + " " + joinFetches.stream()
				.map(joinFetch -> (joinFetch.isLeft() ? "LEFT " : "") + "JOIN FETCH "
						+ joinFetch.getFromAlias().orElse(JpaUtils.aliasEntity(clazz)) + "." + joinFetch.getField()
						+ " " + joinFetch.getNewAlias().orElse(joinFetch.getField())

				).collect(Collectors.joining(" "));
	}

	public static String generateClauseFrom(Class<?> clazz) {
		// The trailing space lets a caller append joins or a WHERE clause directly.
		return FROM + " " + JpaUtils.nameEntity(clazz) + " " + JpaUtils.aliasEntity(clazz) + " ";
	}

	/**
	 * Gera Clausula
	 * 
	 * @param clazz classe
	 * @param fetch  true faz fetch false faz join
	 * @return clausula from
	 */
	public static String generateClauseFrom(Class<?> clazz, boolean fetch) {

		String from = FROM + " " + JpaUtils.nameEntity(clazz) + " " + JpaUtils.aliasEntity(clazz) + " ";

		from += generateLeftJoin(clazz, fetch);

		return from;
	}

	private static String generateLeftJoin(Class<?> clazzEvaluate, boolean fetch) {

		StringBuilder leftJoin = new StringBuilder();

		// Only fields declared on this class are scanned, not inherited ones.
		for (Field field : clazzEvaluate.getDeclaredFields()) {
			if (needJoin(field)) {
				String atributo = field.getName();
				JoinColumn joinColumn = field.getAnnotation(JoinColumn.class);
				// A LEFT join is chosen for collections, for fields without JoinColumn, and for
				// nullable join columns, so rows whose relation is absent are kept; only a
				// JoinColumn marked nullable=false gives an inner join.
				boolean left = Collection.class.isAssignableFrom(field.getType()) || joinColumn == null
						|| joinColumn.nullable();

				// The join alias is the field name, so alias "p", non-nullable field "cliente" and
				// fetch true give "JOIN FETCH p.cliente cliente ".
				leftJoin.append((left ? "LEFT " : "") + "JOIN " + (fetch ? "FETCH " : " ")
						+ JpaUtils.aliasEntity(clazzEvaluate) + "." + atributo + " " + atributo + " ");
			}
		}

		return leftJoin.toString();
	}

	/**
	 * Verifica se field tem uma relação de join
	 * 
	 * @param field field
	 * @return true caso tenha
	 */
	private static boolean needJoin(Field field) {
		return field.isAnnotationPresent(ArchJoinFetch.class);
	}
}
