/*
 * Carries one search condition on an attribute, together with its value and the parameter name
 * used to bind that value.
 */
package com.pelredex.crud.pesquisa;

import com.pelredex.type.ConditionSearchType;

public class ParamFieldValue {

	
	private String attribute;
	private ConditionSearchType conditionSearch;
	private Object value;
	private String nameParameterJpaql;
	
	
	public String getAttribute() {
		return attribute;
	}
	
	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public ConditionSearchType getConditionSearch() {
		return conditionSearch;
	}

	public void setConditionSearch(ConditionSearchType conditionSearch) {
		this.conditionSearch = conditionSearch;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
	
	public String getNamedParameterJpaql() {
		return nameParameterJpaql;
	}

	public void setNameParameterJpaql(String nameParameterJpaql) {
		this.nameParameterJpaql = nameParameterJpaql;
	}

	/**
	 * Tells whether the condition needs a bound value. It is false for EXISTS and NOT_EXISTS, and
	 * for EQUAL or DIFFERENT with a null value. It is true in every other case, including a null
	 * condition or another condition with a null value.
	 */
	public boolean isHasParam() {
		if(ConditionSearchType.EXISTS.equals(conditionSearch) || ConditionSearchType.NOT_EXISTS.equals(conditionSearch)) {
			return false;
		}
		if(ConditionSearchType.EQUAL.equals(conditionSearch) && value == null) {
			return false;
		}
		if(ConditionSearchType.DIFFERENT.equals(conditionSearch) && value == null) {
			return false;
		}
		
		return true;
	}
}
