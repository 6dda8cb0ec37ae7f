/*
 * Stand-in for Aspose.Words, written for this project: only the members pelredex calls, doing
 * the work plainly. Applications supply the real Aspose.Words.
 */
package com.aspose.words;

/**
 * A piece of text with one font.
 */
public class Run extends Node {

	private final Font font = new Font();

	private String text;

	public Run(final DocumentBase document, final String text) {
		// The node type is 0 here, whereas Aspose.Words reports NodeType.RUN.
		super(document, 0);
		this.text = text;
	}

	public Font getFont() {
		return font;
	}

	String getText() {
		return text;
	}

	void setText(final String text) {
		this.text = text;
	}

	@Override
	public Node deepClone(final boolean isCloneChildren) {
		final Run copia = new Run(getDocument(), text);
		copia.font.copia(font);
		return copia;
	}
}
