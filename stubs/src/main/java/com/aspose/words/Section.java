/*
 * Stand-in for Aspose.Words, written for this project: only the members pelredex calls, doing
 * the work plainly. Applications supply the real Aspose.Words.
 */
package com.aspose.words;

/**
 * A section: body paragraphs and tables as children, with its headers and footers.
 */
public class Section extends CompositeNode<Node> {

	private final HeaderFooterCollection headersFooters = new HeaderFooterCollection(this);

	Section(final DocumentBase document) {
		// The node type is 0 here, whereas Aspose.Words reports NodeType.SECTION.
		super(document, 0);
	}

	public HeaderFooterCollection getHeadersFooters() {
		return headersFooters;
	}

	@Override
	void paragrafos(final java.util.List<Paragraph> lista) {
		super.paragrafos(lista);
		headersFooters.forEach(cabecalho -> cabecalho.paragrafos(lista));
	}
}
