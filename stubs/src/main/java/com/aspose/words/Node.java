/*
 * Stand-in for Aspose.Words, written for this project: only the members pelredex calls, doing
 * the work plainly. Applications supply the real Aspose.Words.
 */
package com.aspose.words;

/**
 * A node of the document tree.
 */
public abstract class Node {

	private final DocumentBase document;

	private final int nodeType;

	CompositeNode<?> parent;

	Node(final DocumentBase document, final int nodeType) {
		this.document = document;
		this.nodeType = nodeType;
	}

	public DocumentBase getDocument() {
		return document;
	}

	public CompositeNode<?> getParentNode() {
		return parent;
	}

	public int getNodeType() {
		return nodeType;
	}

	/**
	 * Takes the node out of its parent; a node without parent stays as it is.
	 */
	public void remove() {
		if (parent != null) {
			parent.filhos.remove(this);
			parent = null;
		}
	}

	/**
	 * Any node type that does not override this throws, unlike Aspose.Words, which clones every
	 * node.
	 */
	public Node deepClone(final boolean isCloneChildren) {
		throw new UnsupportedOperationException("deepClone de " + getClass().getSimpleName());
	}
}
