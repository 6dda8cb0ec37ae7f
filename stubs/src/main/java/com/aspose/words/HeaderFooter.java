/*
 * Stand-in for Aspose.Words, written for this project: only the members pelredex calls, doing
 * the work plainly. Applications supply the real Aspose.Words.
 */
package com.aspose.words;

/**
 * A header or footer of a section, holding paragraphs.
 */
public class HeaderFooter extends CompositeNode<Node> {

	private final int headerFooterType;

	public HeaderFooter(final DocumentBase document, final int headerFooterType) {
		// The node type is 0 here, whereas Aspose.Words reports NodeType.HEADER_FOOTER.
		super(document, 0);
		this.headerFooterType = headerFooterType;
	}

	int getHeaderFooterType() {
		return headerFooterType;
	}
}
