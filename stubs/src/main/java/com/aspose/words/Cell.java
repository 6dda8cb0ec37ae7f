/*
 * Stand-in for Aspose.Words, written for this project: only the members pelredex calls, doing
 * the work plainly. Applications supply the real Aspose.Words.
 */
package com.aspose.words;

public class Cell extends CompositeNode<Paragraph> {

	private final CellFormat cellFormat = new CellFormat();

	public Cell(final DocumentBase document) {
		super(document, 0);
	}

	public CellFormat getCellFormat() {
		return cellFormat;
	}

	/**
	 * Null when the cell has no paragraph yet.
	 */
	public Paragraph getFirstParagraph() {
		return (Paragraph) filhos.stream().filter(Paragraph.class::isInstance).findFirst().orElse(null);
	}
}
