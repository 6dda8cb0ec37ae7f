/*
 * Contract for types that supply a JPA filter expression as a string.
 */
package com.pelredex.type;

public interface IFilterJpa {

	public String getFilterJpa();

}
