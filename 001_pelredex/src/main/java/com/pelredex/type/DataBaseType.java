/*
 * Enumerates the database kinds the program distinguishes; the constants carry no data or
 * behaviour.
 */
package com.pelredex.type;

public enum DataBaseType {

	ORACLE,

	POSTGRESQL,

	SQLSERVER,

	ACCESS,

	SYBASE

}
