/*
 * Stand-in for Aspose.Words, written for this project: only the members pelredex calls, doing
 * the work plainly. Applications supply the real Aspose.Words.
 */
package com.aspose.words;

/**
 * A table: rows of cells.
 */
public class Table extends CompositeNode<Row> {

	public Table(final DocumentBase document) {
		super(document, NodeType.TABLE);
	}
}
