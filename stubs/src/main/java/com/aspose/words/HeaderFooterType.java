/*
 * Stand-in for Aspose.Words, written for this project: only the members pelredex calls, doing
 * the work plainly. Applications supply the real Aspose.Words.
 */
package com.aspose.words;

public final class HeaderFooterType {

	public static final int HEADER_EVEN = 0;

	public static final int HEADER_PRIMARY = 1;

	public static final int HEADER_FIRST = 4;

	private HeaderFooterType() {
	}
}
