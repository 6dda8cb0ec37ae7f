/*
 * Fluent builder that collects ParamFieldValue conditions in call order. Each add method builds
 * one entry with its condition type, value and parameter name, then returns the builder for
 * chaining. build hands back the builder's own list rather than a copy, so later add calls on the
 * same builder still change it.
 */
package com.pelredex.crud.pesquisa;

import com.pelredex.type.ConditionSearchType;

import java.util.ArrayList;
import java.util.Collection;

public final class ParamFieldValueBuilder {

	private Collection<ParamFieldValue> paramFieldValues = new ArrayList<>();
	
	
	/**
	 * Instances come only from newInstance, each starting with an empty list.
	 */
	private ParamFieldValueBuilder() {}

	public static ParamFieldValueBuilder newInstance() {
		return new ParamFieldValueBuilder();
	}
	
	public ParamFieldValueBuilder addFieldValueEqual(String field, Object value) {
		paramFieldValues.add(create(field, ConditionSearchType.EQUAL, value));
		return this;
	}
	
	public ParamFieldValueBuilder addFieldValueLarger(String field, Object value) {
		paramFieldValues.add(create(field, ConditionSearchType.LARGER, value));
		return this;
	}
	
	public ParamFieldValueBuilder addFieldValueLess(String field, Object value) {
		paramFieldValues.add(create(field, ConditionSearchType.LESS, value));
		return this;
	}
	
	public ParamFieldValueBuilder addFieldValueDifferent(String field, Object value) {
		paramFieldValues.add(create(field, ConditionSearchType.DIFFERENT, value));
		return this;
	}
	
	public ParamFieldValueBuilder addFieldValueLargerEqual(String field, Object value) {
		paramFieldValues.add(create(field, ConditionSearchType.LARGER_EQUAL, value));
		return this;
	}
	
	public ParamFieldValueBuilder addFieldValueLessEqual(String field, Object value) {
		paramFieldValues.add(create(field, ConditionSearchType.LESS_EQUAL, value));
		return this;
	}
	
	public ParamFieldValueBuilder addFieldValueContains(String field, Object value) {
		paramFieldValues.add(create(field, ConditionSearchType.CONTAINS, value));
		return this;
	}
	
	public ParamFieldValueBuilder addFieldValueNotContains(String field, Object value) {
		paramFieldValues.add(create(field, ConditionSearchType.NOT_CONTAINS, value));
		return this;
	}
	
	public ParamFieldValueBuilder addExists(String field) {
		paramFieldValues.add(create(field, ConditionSearchType.EXISTS));
		return this;
	}
	
	public ParamFieldValueBuilder addNotExists(String field) {
		paramFieldValues.add(create(field, ConditionSearchType.NOT_EXISTS));
		return this;
	}
	
	public Collection<ParamFieldValue> build() {
		return paramFieldValues;
	}
	/**
	 * EXISTS and NOT_EXISTS carry a null value, and ParamFieldValue.isHasParam reports no
	 * parameter for them.
	 */
	private ParamFieldValue create(String attribte, ConditionSearchType conditionSearch) {
		return create(attribte, conditionSearch, null);
	}
	
	private ParamFieldValue create(String field, ConditionSearchType conditionSearch, Object value) {
		ParamFieldValue paramFieldValue = new ParamFieldValue();
		paramFieldValue.setAttribute(field);
		paramFieldValue.setConditionSearch(conditionSearch);
		paramFieldValue.setValue(value);
		// The name is the field without dots plus the list size before this entry is added. For
		// example, pessoa.nome as the third entry gives pessoanome2, and the field nome added
		// first and second gives nome0 and nome1.
		paramFieldValue.setNameParameterJpaql(field.replace(".", "").concat(Integer.toString(paramFieldValues.size())));
		return paramFieldValue;
	}
}
