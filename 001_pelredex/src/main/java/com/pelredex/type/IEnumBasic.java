/*
 * Contract for enum-like values that expose a code and a description as strings.
 */
package com.pelredex.type;

public interface IEnumBasic {

	public String getCode();

	public String getDescription();

}
