/*
 * Stand-in for Aspose.Words, written for this project: only the members pelredex calls, doing
 * the work plainly. Applications supply the real Aspose.Words.
 */
package com.aspose.words;

import java.awt.Color;

public class Shading {

	private Color backgroundPatternColor;

	private Color foregroundPatternColor;

	public void setBackgroundPatternColor(final Color backgroundPatternColor) {
		this.backgroundPatternColor = backgroundPatternColor;
	}

	public void setForegroundPatternColor(final Color foregroundPatternColor) {
		this.foregroundPatternColor = foregroundPatternColor;
	}

	Color getBackgroundPatternColor() {
		return backgroundPatternColor;
	}
}
