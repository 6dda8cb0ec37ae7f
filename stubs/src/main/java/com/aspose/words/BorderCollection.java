/*
 * Stand-in for Aspose.Words, written for this project: only the members pelredex calls, doing
 * the work plainly. Applications supply the real Aspose.Words.
 */
package com.aspose.words;

public class BorderCollection {

	private final Border left = new Border();

	private final Border right = new Border();

	private final Border top = new Border();

	private final Border bottom = new Border();

	public Border getLeft() {
		return left;
	}

	public Border getRight() {
		return right;
	}

	public Border getTop() {
		return top;
	}

	public Border getBottom() {
		return bottom;
	}
}
