/*
 * Stand-in for Aspose.Words, written for this project: only the members pelredex calls, doing
 * the work plainly. Applications supply the real Aspose.Words.
 */
package com.aspose.words;

public class Border {

	private double lineWidth;

	public void setLineWidth(final double lineWidth) {
		this.lineWidth = lineWidth;
	}

	/**
	 * Package-private here; public in Aspose.Words.
	 */
	double getLineWidth() {
		return lineWidth;
	}
}
