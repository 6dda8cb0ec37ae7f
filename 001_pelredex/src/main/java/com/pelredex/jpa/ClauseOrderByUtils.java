/*
 * Builds a JPQL ORDER BY clause from zero or more attribute names of an entity. Each name is
 * prefixed with the entity alias, and the id field is used when no names are given.
 */
package com.pelredex.jpa;

import com.pelredex.type.OrderType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ClauseOrderByUtils {

	private static final int TAMANHO_FINAL_CLAUSE_VIRGULA_ESPACO_BRANCO = 2;

	private ClauseOrderByUtils() {
	}

	public static String generateClauseOrderBy(final Class<?> clazzEntity, final String attributeOrder,
			OrderType order) {
		final List<String> listAttributteOrders = new ArrayList<>();
		// A null or empty name becomes an empty list, which the overload turns into ordering by
		// the id field.
		if (attributeOrder != null && !attributeOrder.isEmpty()) {
			listAttributteOrders.add(attributeOrder);
		}
		return generateClauseOrderBy(clazzEntity, listAttributteOrders, order);
	}

	public static String generateClauseOrderBy(final Class<?> clazzEntity, final Collection<String> attributesOrders,
			OrderType order) {
		final StringBuilder orderBy = new StringBuilder("ORDER BY ");
		final String aliasEntidade = JpaUtils.aliasEntity(clazzEntity);
		if (attributesOrders.isEmpty()) { 
			orderBy.append(JpaUtils.fieldId(clazzEntity));
		} else {
			for (final String atributo : attributesOrders) {
				if(atributo.isEmpty()) {
					continue;
				}
				// Every entry ends in ", " so items can be joined without checking position; the
				// trailing pair is cut afterwards. For example, ["nome","data"] with DESC gives
				// "ORDER BY a.nome DESC, a.data DESC, " before the cut.
				orderBy.append(aliasEntidade + "." + atributo + (order == OrderType.DESC ? " DESC" : "") + ", ");
			}			
		}
		// Remove a ultima virgula se houver.
		if (orderBy.toString().endsWith(", ")) {
			orderBy.delete(orderBy.length() - TAMANHO_FINAL_CLAUSE_VIRGULA_ESPACO_BRANCO, orderBy.length());
		}
		// DESC follows each attribute above, since in JPQL it applies only to the one before it;
		// here it is added for the id alone.
		if (order == OrderType.DESC && attributesOrders.isEmpty()) {
			orderBy.append(" DESC");
		}
		return orderBy.toString();
	}
}
