/*
 * Serializable predicate on a T, usable as a lambda since it has one abstract method.
 */
package com.pelredex.crud.action;

import java.io.Serializable;

@FunctionalInterface
public interface IEvaluate<T> extends Serializable {

	boolean evaluate(T t);

}
