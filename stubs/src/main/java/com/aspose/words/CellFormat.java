/*
 * Stand-in for Aspose.Words, written for this project: only the members pelredex calls, doing
 * the work plainly. Applications supply the real Aspose.Words.
 */
package com.aspose.words;

public class CellFormat {

	private final BorderCollection borders = new BorderCollection();

	private final Shading shading = new Shading();

	private double width;

	public void setWidth(final double width) {
		this.width = width;
	}

	public BorderCollection getBorders() {
		return borders;
	}

	public Shading getShading() {
		return shading;
	}

	/**
	 * Package-private here, unlike the public getter in Aspose.Words.
	 */
	double getWidth() {
		return width;
	}
}
