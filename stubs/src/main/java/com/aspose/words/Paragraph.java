/*
 * Stand-in for Aspose.Words, written for this project: only the members pelredex calls, doing
 * the work plainly. Applications supply the real Aspose.Words.
 */
package com.aspose.words;

/**
 * A paragraph: runs and shapes.
 */
public class Paragraph extends CompositeNode<Node> {

	private final ParagraphFormat paragraphFormat = new ParagraphFormat();

	public Paragraph(final DocumentBase document) {
		super(document, NodeType.PARAGRAPH);
	}

	public ParagraphFormat getParagraphFormat() {
		return paragraphFormat;
	}

	@Override
	public Node deepClone(final boolean isCloneChildren) {
		// Only the alignment is carried over, whereas Aspose.Words clones every paragraph format
		// setting.
		final Paragraph copia = new Paragraph(getDocument());
		copia.paragraphFormat.setAlignment(paragraphFormat.getAlignment());
		return copiaFilhos(copia, isCloneChildren);
	}
}
