/*
 * Stand-in for Aspose.Words, written for this project: only the members pelredex calls, doing
 * the work plainly. Applications supply the real Aspose.Words.
 */
package com.aspose.words;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The headers and footers of a section.
 */
public class HeaderFooterCollection implements Iterable<HeaderFooter> {

	private final Section section;

	private final List<HeaderFooter> itens = new ArrayList<>();

	HeaderFooterCollection(final Section section) {
		this.section = section;
	}

	/**
	 * Null when the section has no header or footer of that type.
	 */
	public HeaderFooter getByHeaderFooterType(final int headerFooterType) {
		return itens.stream().filter(h -> h.getHeaderFooterType() == headerFooterType).findFirst().orElse(null);
	}

	public void add(final Node node) {
		final HeaderFooter headerFooter = (HeaderFooter) node;
		headerFooter.remove();
		headerFooter.parent = section;
		itens.add(headerFooter);
	}

	@Override
	public Iterator<HeaderFooter> iterator() {
		return itens.iterator();
	}
}
