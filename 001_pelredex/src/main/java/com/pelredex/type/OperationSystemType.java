/*
 * Bare enum with two constants, LINUX and WINDOWS, holding no data or behaviour.
 */
package com.pelredex.type;

public enum OperationSystemType {

	LINUX,
	WINDOWS;

}
