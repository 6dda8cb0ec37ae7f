package com.pelredex.util;

import com.pelredex.model.FieldOrder;
import com.pelredex.type.OrderType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public final class ClauseOrderByUtils {

	private static final int TAMANHO_FINAL_CLAUSE_VIRGULA_ESPACO_BRANCO = 2;

	private ClauseOrderByUtils() {
		// private constructor
	}

	public static String generateClauseOrderBy(Class<?> clazzEntity, String attributeOrder, OrderType order) {

		// A missing attribute or order gives an empty clause here. It does not fall back to
		// ordering by id.
		if (attributeOrder == null || order == null || attributeOrder.isEmpty()) {
			return "";
		}

		List<String> listAttributteOrders = new ArrayList<>();

		if (attributeOrder != null && !attributeOrder.isEmpty()) {
			listAttributteOrders.add(attributeOrder);
		}

		return generateClauseOrderBy(clazzEntity, listAttributteOrders, order);
	}

	public static String generateClauseOrderBy(Class<?> clazzEntity, Collection<FieldOrder> attributesOrders) {

		if (attributesOrders.isEmpty()) {
			return "";
		}

		final String aliasEntidade = JpaUtils.aliasEntity(clazzEntity);

		return "ORDER BY "
				+ attributesOrders.stream().map(f -> aliasEntidade + "." + f.getField() + " "
						+ (OrderType.ASC.equals(f.getOrder()) ? "" : "DESC")).collect(Collectors.joining(", "));

	}

	/**
	 * @param clazzEntity      classe Externa
	 * @param attributesOrders atributo a ser ordenado
	 * @param order         tipo de ordenaçao
	 * @return clausula order by CASE NULL retorna o Id
	 */
	public static String generateClauseOrderBy(Class<?> clazzEntity, Collection<String> attributesOrders, OrderType order) {

		final StringBuilder orderBy = new StringBuilder("ORDER BY ");
		final String aliasEntidade = JpaUtils.aliasEntity(clazzEntity);

		if (attributesOrders.isEmpty()) {
			// With no attributes, the result of JpaUtils.attributeId is used as is, without the
			// entity alias prefix.
			orderBy.append(JpaUtils.attributeId(clazzEntity));
		} else {
			for (String atributo : attributesOrders) {

				if (atributo.isEmpty()) {
					continue;
				}
				orderBy.append(aliasEntidade + "." + atributo + (order == OrderType.DESC ? " DESC" : "") + ", ");
			}
		}

		// Removes the last ", " left by the loop, e.g. "ORDER BY a.x, a.y, " becomes "ORDER BY
		// a.x, a.y".
		if (orderBy.toString().endsWith(", ")) {
			orderBy.delete(orderBy.length() - TAMANHO_FINAL_CLAUSE_VIRGULA_ESPACO_BRANCO, orderBy.length());
		}

		// DESC follows each attribute above, since it applies only to the one before it; here it
		// is added for the id alone.
		if (order == OrderType.DESC && attributesOrders.isEmpty()) {
			orderBy.append(" DESC");
		}

		return orderBy.toString();
	}
}
