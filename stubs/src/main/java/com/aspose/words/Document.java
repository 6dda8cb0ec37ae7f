/*
 * Stand-in for Aspose.Words, written for this project: only the members pelredex calls, doing
 * the work plainly. Applications supply the real Aspose.Words.
 */
package com.aspose.words;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A Word document, read from a .docx (anything else is refused) and saved as PDF.
 */
public class Document extends DocumentBase {

	public Document(final InputStream stream) throws Exception {
		LeitorDocx.le(this, stream);
	}

	public Document(final String fileName) throws Exception {
		try (InputStream stream = new FileInputStream(fileName)) {
			LeitorDocx.le(this, stream);
		}
	}

	public SectionCollection getSections() {
		return new SectionCollection(this);
	}

	public Range getRange() {
		return new Range(this);
	}

	/**
	 * Only {@link SaveFormat#PDF} is written; without a licence the pages carry an evaluation
	 * mark.
	 */
	public void save(final OutputStream stream, final int saveFormat) throws Exception {
		// Aspose.Words also saves DOCX, DOC, HTML and other formats; this stub throws for
		// everything but PDF.
		if (saveFormat != SaveFormat.PDF) {
			throw new IllegalArgumentException("Formato de gravação não suportado: " + saveFormat);
		}
		EscritorPdf.escreve(this, stream);
	}

	Section novaSecao() {
		final Section secao = new Section(this);
		appendChild(secao);
		return secao;
	}
}
