/*
 * Stand-in for Aspose.Words, written for this project: only the members pelredex calls, doing
 * the work plainly. Applications supply the real Aspose.Words.
 */
package com.aspose.words;

public class ParagraphFormat {

	private int alignment = ParagraphAlignment.LEFT;

	public void setAlignment(final int alignment) {
		this.alignment = alignment;
	}

	int getAlignment() {
		return alignment;
	}
}
