/*
 * Stand-in for Aspose.Words, written for this project: only the members pelredex calls, doing
 * the work plainly. Applications supply the real Aspose.Words.
 */
package com.aspose.words;

/**
 * The root of a document tree.
 */
public abstract class DocumentBase extends CompositeNode<Node> {

	DocumentBase() {
		super(null, 0);
	}

	@Override
	public DocumentBase getDocument() {
		return this;
	}
}
