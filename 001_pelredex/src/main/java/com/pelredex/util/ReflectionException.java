/*
 * Unchecked exception whose three constructors only hand the message or cause on to
 * RuntimeException.
 */
package com.pelredex.util;

/**
 * Unchecked, so reflection failures reach callers without checked-exception declarations.
 */
public class ReflectionException extends RuntimeException {

	public ReflectionException() {
		super();
	}

	public ReflectionException(final String message) {
		super(message);
	}

	public ReflectionException(final Throwable cause) {
		super(cause);
	}
}
