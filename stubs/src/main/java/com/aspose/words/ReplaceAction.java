/*
 * Stand-in for Aspose.Words, written for this project: only the members pelredex calls, doing
 * the work plainly. Applications supply the real Aspose.Words.
 */
package com.aspose.words;

public final class ReplaceAction {

	public static final int REPLACE = 0;

	public static final int SKIP = 1;

	private ReplaceAction() {
	}
}
