/*
 * Stand-in for Aspose.Words, written for this project: only the members pelredex calls, doing
 * the work plainly. Applications supply the real Aspose.Words.
 */
package com.aspose.words;

public final class Underline {

	public static final int NONE = 0;

	public static final int SINGLE = 1;

	private Underline() {
	}
}
