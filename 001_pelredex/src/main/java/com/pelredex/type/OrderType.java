/*
 * Sort direction with two plain constants, ascending and descending, carrying no data.
 */
package com.pelredex.type;

public enum OrderType {

	ASC,
	DESC;

}
