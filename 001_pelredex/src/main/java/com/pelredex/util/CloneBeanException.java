/*
 * Unchecked wrapper that CloneBeanUtils throws around reflection failures, so its callers need not
 * declare checked exceptions.
 */
package com.pelredex.util;

public class CloneBeanException extends RuntimeException {

    public CloneBeanException() {
	super();
    }

    public CloneBeanException(Exception ex) {
	super(ex);
    }
}
