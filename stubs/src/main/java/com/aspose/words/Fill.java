/*
 * Stand-in for Aspose.Words, written for this project: only the members pelredex calls, doing
 * the work plainly. Applications supply the real Aspose.Words.
 */
package com.aspose.words;

import java.awt.Color;

/**
 * The getter below is not public here, unlike Aspose.Words.
 */
public class Fill {

	private Color color = Color.WHITE;

	public void setColor(final Color color) {
		this.color = color;
	}

	Color getColor() {
		return color;
	}
}
