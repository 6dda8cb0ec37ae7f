/*
 * Turns a collection of filters, each an attribute, a condition and a value, into a JPQL WHERE
 * clause. Every filter is appended as an "AND" term, mostly bound to a named parameter, and then
 * the leading "AND" is replaced with the WHERE constant. No filters gives an empty string.
 */
package com.pelredex.jpa;

import com.pelredex.constant.Constant;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.pesquisa.ParamFieldValue;
import com.pelredex.type.ConditionSearchType;

import java.util.Collection;

public final class ClauseWhereUtils {

	private ClauseWhereUtils() {
	}

	public static String generateClauseWhere(final Class<? extends IBaseEntity> clazzEntity,
			final Collection<ParamFieldValue> paramFieldValues) {
		final StringBuilder comandoJpa = new StringBuilder();
		for (final ParamFieldValue paramFieldValue : paramFieldValues) {
			// An attribute equal to the alias itself refers to the whole entity, so it gets no
			// "alias." prefix.
			String prefixo = paramFieldValue.getAttribute().equals(JpaUtils.aliasEntity(clazzEntity)) ? "" 
					: JpaUtils.aliasEntity(clazzEntity)+".";
			// A null value under EQUAL or DIFFERENT becomes IS NULL or IS NOT NULL, because
			// comparing with a null parameter using = never matches in JPQL.
			if (ConditionSearchType.EQUAL.equals(paramFieldValue.getConditionSearch()) && paramFieldValue.getValue() == null) {
				comandoJpa.append("AND " + prefixo + paramFieldValue.getAttribute() + " IS NULL ");
			} else if (ConditionSearchType.DIFFERENT.equals(paramFieldValue.getConditionSearch()) && paramFieldValue.getValue() == null) {
				comandoJpa.append("AND " + prefixo + paramFieldValue.getAttribute() + " IS NOT NULL ");
			} else if (ConditionSearchType.EXISTS.equals(paramFieldValue.getConditionSearch())
					|| ConditionSearchType.NOT_EXISTS.equals(paramFieldValue.getConditionSearch())) {
				// For EXISTS and NOT_EXISTS, the condition's JPQL text is used as a format pattern
				// that receives the attribute, and no named parameter is added.
				comandoJpa.append("AND " + String.format(paramFieldValue.getConditionSearch().getJpql().toString(), paramFieldValue.getAttribute()) + " ");
			} else if (paramFieldValue.getValue() != null && Collection.class.isAssignableFrom(paramFieldValue.getValue().getClass())) {
				// A Collection value produces IN, or NOT IN under DIFFERENT, around a single
				// collection parameter.
				final String condicaoStr = paramFieldValue.getConditionSearch().equals(ConditionSearchType.DIFFERENT) ? "NOT IN" : "IN";
				comandoJpa.append("AND " + prefixo + paramFieldValue.getAttribute() + " " + condicaoStr 
						+ " " + "(:" + paramFieldValue.getNamedParameterJpaql() + ") ");
			} else {
				// CONTAINS and NOT_CONTAINS wrap the attribute in LOWER before the condition's
				// operator.
				if(paramFieldValue.getConditionSearch().equals(ConditionSearchType.CONTAINS) || paramFieldValue.getConditionSearch().equals(ConditionSearchType.NOT_CONTAINS)) {
					comandoJpa.append("AND " + "LOWER" + "("+ prefixo + paramFieldValue.getAttribute() + ")");
				} else {
					comandoJpa.append("AND " + prefixo + paramFieldValue.getAttribute());
				}
				comandoJpa.append(" " + paramFieldValue.getConditionSearch().getJpql() + " :"
						+ paramFieldValue.getNamedParameterJpaql() + " ");
			}
		}
		// Troca o primeiro "AND" por "WHERE".
		if (!comandoJpa.toString().isEmpty()) {
			// delete(0, 3) removes exactly "AND" and keeps the space after it, so "AND a.x = :p "
			// becomes the WHERE constant followed by " a.x = :p ".
			comandoJpa.delete(0, 3).insert(0, Constant.WHERE);
		}
		return comandoJpa.toString();
	}
}
