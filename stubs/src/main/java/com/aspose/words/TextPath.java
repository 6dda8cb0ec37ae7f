/*
 * Stand-in for Aspose.Words, written for this project: only the members pelredex calls, doing
 * the work plainly. Applications supply the real Aspose.Words.
 */
package com.aspose.words;

public class TextPath {

	private String text = "";

	private String fontFamily;

	private boolean bold;

	public void setText(final String text) {
		this.text = text;
	}

	public void setFontFamily(final String fontFamily) {
		this.fontFamily = fontFamily;
	}

	public void setBold(final boolean bold) {
		this.bold = bold;
	}

	String getText() {
		return text;
	}

	boolean isBold() {
		return bold;
	}
}
