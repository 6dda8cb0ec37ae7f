/*
 * Stand-in for Aspose.Words, written for this project: only the members pelredex calls, doing
 * the work plainly. Applications supply the real Aspose.Words.
 */
package com.aspose.words;

/**
 * Inserts content at a position of the document.
 */
public class DocumentBuilder {

	private static final int IMAGE = 75;

	private final Document document;

	/**
	 * Starts null here, so insertImage before moveTo fails; Aspose.Words starts at the document's
	 * beginning.
	 */
	private Node posicao;

	public DocumentBuilder(final Document document) {
		this.document = document;
	}

	/**
	 * Later insertions go right after the node (into it, for a paragraph).
	 */
	public boolean moveTo(final Node node) {
		this.posicao = node;
		return true;
	}

	public Shape insertImage(final String fileOrUrl) throws Exception {
		final Shape imagem = new Shape(document, IMAGE);
		imagem.getImageData().setImage(fileOrUrl);
		if (posicao instanceof Paragraph) {
			((Paragraph) posicao).appendChild(imagem);
		} else {
			posicao.getParentNode().insertAfter(imagem, posicao);
		}
		posicao = imagem;
		return imagem;
	}
}
