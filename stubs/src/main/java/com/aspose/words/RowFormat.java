/*
 * Stand-in for Aspose.Words, written for this project: only the members pelredex calls, doing
 * the work plainly. Applications supply the real Aspose.Words.
 */
package com.aspose.words;

public class RowFormat {

	private boolean allowBreakAcrossPages;

	private double height;

	public void setAllowBreakAcrossPages(final boolean allowBreakAcrossPages) {
		this.allowBreakAcrossPages = allowBreakAcrossPages;
	}

	public void setHeight(final double height) {
		this.height = height;
	}

	boolean isAllowBreakAcrossPages() {
		return allowBreakAcrossPages;
	}

	double getHeight() {
		return height;
	}
}
