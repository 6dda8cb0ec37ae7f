/*
 * Unchecked exception that reports file failures with either a cause or a message.
 */
package com.pelredex.util;

public class FileException extends RuntimeException {

	public FileException(final Exception ex) {
		super(ex);
	}

	public FileException(final String message) {
		super(message);
	}
}
