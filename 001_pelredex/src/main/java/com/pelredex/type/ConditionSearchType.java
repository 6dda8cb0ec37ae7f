/*
 * Defines the search operators offered in filters. Each pairs a message-bundle key for its label
 * with a JPQL operator fragment and an in-memory check, validTargetValue, that tests a value
 * against a target. The static helpers return the operator subsets that FieldType assigns to each
 * kind of field. A null on either side of any check counts as a match, so an unset filter excludes
 * nothing.
 */
package com.pelredex.type;

import com.pelredex.bundle.BundleUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.stream.Collectors;

public enum ConditionSearchType {

	/**
	 * Dispatches on the target's class and casts value to that same class, so a value of another
	 * kind throws ClassCastException. Numbers compare as doubles, and other types compare by the
	 * lexicographic order of their toString text.
	 */
	LARGER("label.maior", ">") {
		@Override
		public boolean validTargetValue(final Object target, final Object value) {
			if ((target == null) || (value == null)) {
				return true;
			} else if (target instanceof Number) {
				return ((Number) value).doubleValue() > ((Number) target).doubleValue();
			} else if (target instanceof Date) {
				return ((Date) value).after((Date) target);
			} else if (target instanceof LocalDate) {
				return ((LocalDate) value).isAfter((LocalDate) target);
			} else if (target instanceof LocalDateTime) {
				return ((LocalDateTime) value).isAfter((LocalDateTime) target);
			} else {
				// Example: target "10" and value "9" as strings give true, since '9' sorts after
				// '1'.
				return (value.toString().compareTo(target.toString()) > 0);
			}
		}
	},

	LESS("label.menor", "<") {
		@Override
		public boolean validTargetValue(final Object target, final Object value) {
			if ((target == null) || (value == null)) {
				return true;
			} else if (target instanceof Number) {
				return ((Number) value).doubleValue() < ((Number) target).doubleValue();
			} else if (target instanceof Date) {
				return ((Date) value).before((Date) target);
			} else if (target instanceof LocalDate) {
				return ((LocalDate) value).isBefore((LocalDate) target);
			} else if (target instanceof LocalDateTime) {
				return ((LocalDateTime) value).isBefore((LocalDateTime) target);
			} else {
				return (value.toString().compareTo(target.toString()) < 0);
			}
		}
	},

	/**
	 * Uses value.equals(target), so Integer 5 and Long 5 are not equal here, although LARGER_EQUAL
	 * accepts them.
	 */
	EQUAL("label.igual", "=") {
		@Override
		public boolean validTargetValue(final Object target, final Object value) {
			if ((target == null) || (value == null)) {
				return true;
			} else {
				return value.equals(target);
			}
		}
	},

	DIFFERENT("label.diferente", "!=") {
		@Override
		public boolean validTargetValue(final Object target, final Object value) {
			if ((target == null) || (value == null)) {
				return true;
			} else {
				return !value.equals(target);
			}
		}
	},

	/**
	 * An equals() match returns early. Otherwise numbers compare with >= as doubles, while dates
	 * use the strict after(), which is enough because identical dates were already caught by
	 * equals().
	 */
	LARGER_EQUAL("label.igualMaior", ">=") {
		@Override
		public boolean validTargetValue(final Object target, final Object value) {
			if ((target == null) || (value == null)) {
				return true;
			} else if (value.equals(target)) {
				return true;
			} else if (target instanceof Number) {
				// Example: target Integer 5 and value Long 5 fail equals(), but 5.0 >= 5.0 returns
				// true.
				return ((Number) value).doubleValue() >= ((Number) target).doubleValue();
			} else if (target instanceof Date) {
				return ((Date) value).after((Date) target);
			} else if (target instanceof LocalDate) {
				return ((LocalDate) value).isAfter((LocalDate) target);
			} else if (target instanceof LocalDateTime) {
				return ((LocalDateTime) value).isAfter((LocalDateTime) target);
			} else {
				return (value.toString().compareTo(target.toString()) > 0);
			}
		}
	},

	/**
	 * Mirrors LARGER_EQUAL: equals() first, then <= for numbers and a strict before() for dates.
	 */
	LESS_EQUAL("label.igualMenor", "<=") {
		@Override
		public boolean validTargetValue(final Object target, final Object value) {
			if ((target == null) || (value == null)) {
				return true;
			} else if (value.equals(target)) {
				return true;
			} else if (target instanceof Number) {
				return ((Number) value).doubleValue() <= ((Number) target).doubleValue();
			} else if (target instanceof Date) {
				return ((Date) value).before((Date) target);
			} else if (target instanceof LocalDate) {
				return ((LocalDate) value).isBefore((LocalDate) target);
			} else if (target instanceof LocalDateTime) {
				return ((LocalDateTime) value).isBefore((LocalDateTime) target);
			} else {
				return (value.toString().compareTo(target.toString()) < 0);
			}
		}
	},

	/**
	 * The direction runs from target to value: true when the target's text contains the value's
	 * text, e.g. target "Rua Azul" with value "Azul". Case matters.
	 */
	CONTAINS("label.contem", "LIKE") {
		@Override
		public boolean validTargetValue(final Object target, final Object value) {
			if ((target == null) || (value == null)) {
				return true;
			} else {
				return target.toString().contains(value.toString());
			}
		}
	},

	NOT_CONTAINS("label.naoContem", "NOT LIKE") {
		@Override
		public boolean validTargetValue(final Object target, final Object value) {
			if ((target == null) || (value == null)) {
				return true;
			} else {
				return !target.toString().contains(value.toString());
			}
		}
	},

	/**
	 * The JPQL carries a %s placeholder that getJpql returns unfilled. The in-memory check just
	 * reuses CONTAINS, as NOT_EXISTS reuses NOT_CONTAINS.
	 */
	EXISTS("label.existe", "EXISTS (FROM %s)") {
		@Override
		public boolean validTargetValue(final Object target, final Object value) {
			return CONTAINS.validTargetValue(target, value);
		}
	},

	NOT_EXISTS("label.naoExiste", "NOT EXISTS (FROM %s)") {
		@Override
		public boolean validTargetValue(final Object target, final Object value) {
			return NOT_CONTAINS.validTargetValue(target, value);
		}
	},

	;

	/**
	 * Each constant overrides this, and every one returns true when either argument is null.
	 */
	public abstract boolean validTargetValue(final Object target, final Object value);

	private String description;

	private String jpql;

	private ConditionSearchType(final String description, final String jpql) {
		this.description = description;
		this.jpql = jpql;
	}

	/**
	 * apenas igual ou diferente
	 */
	public static Collection<ConditionSearchType> equalAndDifferent() {
		// Builds a new list in declaration order: EQUAL, DIFFERENT.
		return Arrays.stream(values()).filter(c -> c.equals(EQUAL) || c.equals(DIFFERENT)).collect(Collectors.toList());
	}

	/**
	 * todas exceto contem, nao contem, existe e nao existe
	 */
	public static Collection<ConditionSearchType> allMinusContainsExists() {
		// Leaves LARGER, LESS, EQUAL, DIFFERENT, LARGER_EQUAL and LESS_EQUAL, in that order, in a
		// new list.
		return Arrays.stream(values())
				.filter(c -> !c.equals(CONTAINS) && !c.equals(NOT_CONTAINS) && !c.equals(EXISTS)
						&& !c.equals(NOT_EXISTS))
				.collect(Collectors.toList());
	}

	public static Collection<ConditionSearchType> equalAndDifferentAndContains() {
		// Yields EQUAL, DIFFERENT, CONTAINS and NOT_CONTAINS in declaration order.
		return Arrays.stream(values())
				.filter(c -> c.equals(EQUAL) || c.equals(DIFFERENT) || c.equals(CONTAINS) || c.equals(NOT_CONTAINS))
				.collect(Collectors.toList());
	}

	public static Collection<ConditionSearchType> all() {
		// A fresh list of every constant on each call.
		return Arrays.stream(values()).collect(Collectors.toList());
	}

	public String getDescription() {
		// The stored key is looked up in the message bundle at call time.
		return BundleUtils.messageBundle(this.description);
	}

	public String getJpql() {
		return this.jpql;
	}

}
