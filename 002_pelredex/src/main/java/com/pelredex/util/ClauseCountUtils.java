/*
 * Builds the JPQL select clause that counts the distinct rows of an entity alias, taking either
 * the entity class or the alias directly.
 */
package com.pelredex.util;

import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.jpa.JpaUtils;

public class ClauseCountUtils {

	/**
	 * @param clazzEntity {@link Class} externa
	 * @return clausula select count
	 */
	public static String generateClauseSelectCount(Class<? extends IBaseEntity> clazzEntity) {
		return generateClauseSelectCount(JpaUtils.aliasEntity(clazzEntity));
	}

	public static String generateClauseSelectCount(String alias) {
		// For alias "p" the result is "SELECT COUNT(DISTINCT p)"; DISTINCT keeps a root row that
		// joins repeat from being counted more than once.
		return "SELECT COUNT(DISTINCT " + alias + ")";
	}
}
