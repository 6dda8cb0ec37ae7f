/*
 * Copies collections while casting each element, and appends one item to an array by making a
 * longer copy.
 */
package com.pelredex.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * Class.cast passes nulls through and throws ClassCastException at the first element of the
     * wrong type, leaving the partial list unreturned.
     */
    public static <T> List<T> transform(Class<T> type, Collection<?> collection) {
	List<T> list = new ArrayList<>();
	for (Object value : collection) {
	    list.add(type.cast(value));
	}
	return list;
    }

    /**
     * Adds into the caller's instance and returns that same instance, so the concrete collection
     * type, such as a HashSet, is kept.
     */
    public static <T extends Collection<I>, I> T transform(T instance, Class<I> objectType, Collection<?> collection) {
	for (Object value : collection) {
	    instance.add(objectType.cast(value));
	}
	return instance;
    }

    /**
     * Returns a new array one slot longer with item last. The input array is not modified.
     */
    public static <T> T[] addItemArray(T[] arrayObj, T item) {
	int newSize = arrayObj.length + 1;
	T[] newItens = Arrays.copyOf(arrayObj, newSize);
	newItens[newSize - 1] = item;
	return newItens;
    }
}
