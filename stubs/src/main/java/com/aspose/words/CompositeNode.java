/*
 * Stand-in for Aspose.Words, written for this project: only the members pelredex calls, doing
 * the work plainly. Applications supply the real Aspose.Words.
 */
package com.aspose.words;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A node with children.
 */
public abstract class CompositeNode<T extends Node> extends Node implements Iterable<T> {

	final List<Node> filhos = new ArrayList<>();

	CompositeNode(final DocumentBase document, final int nodeType) {
		super(document, nodeType);
	}

	public Node appendChild(final Node filho) {
		filho.remove();
		filho.parent = this;
		filhos.add(filho);
		return filho;
	}

	public Node insertAfter(final Node novo, final Node referencia) {
		// A null reference node throws IllegalArgumentException here, whereas Aspose.Words inserts
		// the new node first.
		final int posicao = filhos.indexOf(referencia);
		if (posicao < 0) {
			throw new IllegalArgumentException("O nó de referência não é filho deste nó");
		}
		novo.remove();
		novo.parent = this;
		filhos.add(filhos.indexOf(referencia) + 1, novo);
		return novo;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Iterator<T> iterator() {
		return (Iterator<T>) new ArrayList<>(filhos).iterator();
	}

	/**
	 * Copies the children into the copy, when asked to.
	 */
	<C extends CompositeNode<?>> C copiaFilhos(final C copia, final boolean comFilhos) {
		if (comFilhos) {
			filhos.forEach(filho -> copia.appendChild(filho.deepClone(true)));
		}
		return copia;
	}

	/**
	 * The paragraphs below this node, tables included, in document order.
	 */
	void paragrafos(final List<Paragraph> lista) {
		for (final Node filho : new ArrayList<>(filhos)) {
			if (filho instanceof Paragraph) {
				lista.add((Paragraph) filho);
			} else if (filho instanceof CompositeNode) {
				((CompositeNode<?>) filho).paragrafos(lista);
			}
		}
	}
}
