/*
 * Stand-in for Aspose.Words, written for this project: only the members pelredex calls, doing
 * the work plainly. Applications supply the real Aspose.Words.
 */
package com.aspose.words;

public class Row extends CompositeNode<Cell> {

	private final RowFormat rowFormat = new RowFormat();

	public Row(final DocumentBase document) {
		// The node type is 0 here, whereas Aspose.Words reports NodeType.ROW.
		super(document, 0);
	}

	public RowFormat getRowFormat() {
		return rowFormat;
	}
}
