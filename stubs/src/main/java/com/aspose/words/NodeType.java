/*
 * Stand-in for Aspose.Words, written for this project: only the members pelredex calls, doing
 * the work plainly. Applications supply the real Aspose.Words.
 */
package com.aspose.words;

public final class NodeType {

	public static final int PARAGRAPH = 8;

	public static final int TABLE = 5;

	private NodeType() {
	}
}
