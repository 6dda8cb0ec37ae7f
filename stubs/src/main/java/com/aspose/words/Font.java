/*
 * Stand-in for Aspose.Words, written for this project: only the members pelredex calls, doing
 * the work plainly. Applications supply the real Aspose.Words.
 */
package com.aspose.words;

import java.awt.Color;

public class Font {

	private double size = 11;

	private boolean bold;

	private boolean italic;

	private int underline = Underline.NONE;

	private Color color = Color.BLACK;

	public void setSize(final double size) {
		this.size = size;
	}

	public void setBold(final boolean bold) {
		this.bold = bold;
	}

	public void setItalic(final boolean italic) {
		this.italic = italic;
	}

	public void setUnderline(final int underline) {
		this.underline = underline;
	}

	public void setColor(final Color color) {
		this.color = color;
	}

	/**
	 * Every getter of this font is package-private here, whereas Aspose.Words makes them all
	 * public.
	 */
	double getSize() {
		return size;
	}

	boolean isBold() {
		return bold;
	}

	boolean isItalic() {
		return italic;
	}

	int getUnderline() {
		return underline;
	}

	Color getColor() {
		return color;
	}

	void copia(final Font outra) {
		size = outra.size;
		bold = outra.bold;
		italic = outra.italic;
		underline = outra.underline;
		color = outra.color;
	}
}
