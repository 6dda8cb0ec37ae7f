/*
 * Unchecked wrapper that WordMerge throws in place of the checked exceptions from Aspose.Words and
 * file I/O, so callers need not declare them.
 */
package com.pelredex.aspose;

public class WordMergeException extends RuntimeException {

	public WordMergeException() {
		super();
	}

	public WordMergeException(String message) {
		super(message);
	}

	public WordMergeException(String message, Throwable cause) {
		super(message, cause);
	}

	public WordMergeException(Throwable cause) {
		super(cause);
	}

	public WordMergeException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

}
