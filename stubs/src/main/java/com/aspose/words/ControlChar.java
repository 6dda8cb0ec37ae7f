/*
 * Stand-in for Aspose.Words, written for this project: only the members pelredex calls, doing
 * the work plainly. Applications supply the real Aspose.Words.
 */
package com.aspose.words;

public final class ControlChar {

	public static final String LINE_BREAK = "\u000b";

	private ControlChar() {
	}
}
