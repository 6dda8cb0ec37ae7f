/*
 * Stand-in for Aspose.Words, written for this project: only the members pelredex calls, doing
 * the work plainly. Applications supply the real Aspose.Words.
 */
package com.aspose.words;

import java.util.Iterator;

/**
 * The sections of a document.
 */
public class SectionCollection implements Iterable<Section> {

	private final Document document;

	SectionCollection(final Document document) {
		this.document = document;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Iterator<Section> iterator() {
		return (Iterator) document.iterator();
	}
}
