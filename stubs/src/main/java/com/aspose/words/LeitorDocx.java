/*
 * Stand-in for Aspose.Words, written for this project: only the members pelredex calls, doing
 * the work plainly. Applications supply the real Aspose.Words.
 */
package com.aspose.words;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.xwpf.model.XWPFHeaderFooterPolicy;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFHeader;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;

/**
 * Reads a .docx with Apache POI into the node tree: one section, its paragraphs and tables, and
 * its headers.
 */
final class LeitorDocx {

	private LeitorDocx() {
	}

	/**
	 * Only body paragraphs and tables become nodes, all in one section, and footers are never
	 * read, whereas Aspose.Words loads every section, footer and other element of the file.
	 */
	static void le(final Document documento, final InputStream entrada) throws IOException {
		try (XWPFDocument docx = new XWPFDocument(entrada)) {
			final Section secao = documento.novaSecao();
			for (final IBodyElement elemento : docx.getBodyElements()) {
				if (elemento instanceof XWPFParagraph) {
					secao.appendChild(paragrafo(documento, (XWPFParagraph) elemento));
				} else if (elemento instanceof XWPFTable) {
					secao.appendChild(tabela(documento, (XWPFTable) elemento));
				}
			}
			final XWPFHeaderFooterPolicy politica = docx.getHeaderFooterPolicy();
			if (politica != null) {
				cabecalho(documento, secao, politica.getDefaultHeader(), HeaderFooterType.HEADER_PRIMARY);
				cabecalho(documento, secao, politica.getFirstPageHeader(), HeaderFooterType.HEADER_FIRST);
				cabecalho(documento, secao, politica.getEvenPageHeader(), HeaderFooterType.HEADER_EVEN);
			}
		}
	}

	private static void cabecalho(final Document documento, final Section secao, final XWPFHeader header, final int tipo) {
		if (header != null) {
			final HeaderFooter cabecalho = new HeaderFooter(documento, tipo);
			header.getParagraphs().forEach(p -> cabecalho.appendChild(paragrafo(documento, p)));
			secao.getHeadersFooters().add(cabecalho);
		}
	}

	private static Paragraph paragrafo(final Document documento, final XWPFParagraph origem) {
		final Paragraph paragrafo = new Paragraph(documento);
		if (origem.getAlignment() == ParagraphAlignment.CENTER) {
			paragrafo.getParagraphFormat().setAlignment(com.aspose.words.ParagraphAlignment.CENTER);
		} else if (origem.getAlignment() == ParagraphAlignment.RIGHT) {
			paragrafo.getParagraphFormat().setAlignment(com.aspose.words.ParagraphAlignment.RIGHT);
		}
		// Each run keeps only bold, italic, size and colour, and only centred or right alignment
		// is kept, unlike Aspose.Words, which loads all formatting.
		for (final XWPFRun origemRun : origem.getRuns()) {
			final Run run = new Run(documento, origemRun.text());
			run.getFont().setBold(origemRun.isBold());
			run.getFont().setItalic(origemRun.isItalic());
			if (origemRun.getFontSizeAsDouble() != null) {
				run.getFont().setSize(origemRun.getFontSizeAsDouble());
			}
			if (origemRun.getColor() != null) {
				run.getFont().setColor(Color.decode("#" + origemRun.getColor()));
			}
			paragrafo.appendChild(run);
		}
		return paragrafo;
	}

	private static Table tabela(final Document documento, final XWPFTable origem) {
		final Table tabela = new Table(documento);
		for (final XWPFTableRow origemLinha : origem.getRows()) {
			final Row linha = new Row(documento);
			for (final XWPFTableCell origemCelula : origemLinha.getTableCells()) {
				final Cell celula = new Cell(documento);
				origemCelula.getParagraphs().forEach(p -> celula.appendChild(paragrafo(documento, p)));
				linha.appendChild(celula);
			}
			tabela.appendChild(linha);
		}
		return tabela;
	}
}
