/*
 * Gives implementers a string id that can be read and replaced at run time.
 */
package com.pelredex.crud.manager;

public interface IDynamic {

	public String getIdDynamic();

	public void setIdDynamic(String idDynamic);

}
