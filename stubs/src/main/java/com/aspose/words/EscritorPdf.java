/*
 * Stand-in for Aspose.Words, written for this project: only the members pelredex calls, doing
 * the work plainly. Applications supply the real Aspose.Words.
 */
package com.aspose.words;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the node tree as PDF with iText: body paragraphs, tables and pictures; on every page the
 * primary header text, its text drawings as watermarks, and the evaluation mark.
 */
final class EscritorPdf {

	static final String MARCA_AVALIACAO = "Documento de avaliação: gravado sem licença do Aspose.Words";

	private EscritorPdf() {
	}

	static void escreve(final Document documento, final OutputStream saida) throws DocumentException, IOException {
		// Pages are always A4 with fixed margins here, whereas Aspose.Words takes size and margins
		// from each section's page setup.
		final com.itextpdf.text.Document pdf = new com.itextpdf.text.Document(PageSize.A4, 56, 56, 72, 56);
		final PdfWriter writer = PdfWriter.getInstance(pdf, saida);
		// Every page uses the first section's primary header; Aspose.Words gives each section its
		// own headers and footers, first-page and even-page ones included.
		final Section primeira = documento.getSections().iterator().next();
		writer.setPageEvent(new PdfPageEventHelper() {
			@Override
			public void onEndPage(final PdfWriter w, final com.itextpdf.text.Document d) {
				cabecalho(w, d, primeira.getHeadersFooters().getByHeaderFooterType(HeaderFooterType.HEADER_PRIMARY));
				// The mark is drawn on every page unconditionally; Aspose.Words adds its
				// evaluation mark only when no licence is set.
				ColumnText.showTextAligned(w.getDirectContent(), Element.ALIGN_CENTER,
						new Phrase(MARCA_AVALIACAO, fonte(8, false, false, Color.RED)), d.getPageSize().getWidth() / 2, 24, 0);
			}
		});
		pdf.open();
		pdf.add(new Chunk(""));
		for (final Section secao : documento.getSections()) {
			for (final Node node : secao) {
				pdf.add(elemento(node));
			}
		}
		pdf.close();
	}

	private static void cabecalho(final PdfWriter writer, final com.itextpdf.text.Document pdf, final HeaderFooter cabecalho) {
		if (cabecalho == null) {
			return;
		}
		float altura = pdf.getPageSize().getHeight() - 36;
		for (final Node paragrafo : cabecalho) {
			final Phrase frase = new Phrase();
			for (final Node filho : (Paragraph) paragrafo) {
				if (filho instanceof Run) {
					frase.add(texto((Run) filho));
				} else if (filho instanceof Shape && !((Shape) filho).getTextPath().getText().isEmpty()) {
					marcaDagua(writer, pdf, (Shape) filho);
				}
			}
			ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_LEFT, frase, pdf.leftMargin(), altura, 0);
			altura -= 14;
		}
	}

	private static void marcaDagua(final PdfWriter writer, final com.itextpdf.text.Document pdf, final Shape forma) {
		final float tamanho = (float) Math.max(12, forma.getHeight() * 0.7);
		// Text watermarks are always centred on the page here, while Aspose.Words places a shape
		// by its own position.
		ColumnText.showTextAligned(writer.getDirectContentUnder(), Element.ALIGN_CENTER,
				new Phrase(forma.getTextPath().getText(), fonte(tamanho, forma.getTextPath().isBold(), false, forma.getFill().getColor())),
				pdf.getPageSize().getWidth() / 2, pdf.getPageSize().getHeight() / 2, (float) -forma.getRotation());
	}

	private static Element elemento(final Node node) throws DocumentException, IOException {
		if (node instanceof Table) {
			return tabela((Table) node);
		}
		return paragrafo((Paragraph) node);
	}

	private static com.itextpdf.text.Paragraph paragrafo(final Paragraph paragrafo) throws DocumentException, IOException {
		final com.itextpdf.text.Paragraph saida = new com.itextpdf.text.Paragraph();
		for (final Node filho : paragrafo) {
			if (filho instanceof Run) {
				saida.add(texto((Run) filho));
			} else if (filho instanceof Shape && ((Shape) filho).getImageData().getImageBytes() != null) {
				final Shape forma = (Shape) filho;
				final Image imagem = Image.getInstance(forma.getImageData().getImageBytes());
				if (forma.getWidth() > 0 && forma.getHeight() > 0) {
					imagem.scaleAbsolute((float) forma.getWidth(), (float) forma.getHeight());
				}
				saida.add(new Chunk(imagem, 0, 0, true));
			}
		}
		final int alinhamento = paragrafo.getParagraphFormat().getAlignment();
		saida.setAlignment(alinhamento == ParagraphAlignment.CENTER ? Element.ALIGN_CENTER
				: alinhamento == ParagraphAlignment.RIGHT ? Element.ALIGN_RIGHT : Element.ALIGN_LEFT);
		return saida;
	}

	private static Chunk texto(final Run run) {
		final Font fonte = run.getFont();
		final Chunk saida = new Chunk(run.getText().replace(ControlChar.LINE_BREAK, "\n"),
				fonte((float) fonte.getSize(), fonte.isBold(), fonte.isItalic(), fonte.getColor()));
		if (fonte.getUnderline() != Underline.NONE) {
			saida.setUnderline(0.5f, -1.5f);
		}
		return saida;
	}

	private static PdfPTable tabela(final Table tabela) throws DocumentException, IOException {
		int colunas = 1;
		for (final Row linha : tabela) {
			colunas = Math.max(colunas, linha.filhos.size());
		}
		final PdfPTable saida = new PdfPTable(colunas);
		saida.setWidthPercentage(100);
		for (final Row linha : tabela) {
			for (final Cell celula : linha) {
				final PdfPCell pdfCelula = new PdfPCell();
				for (final Paragraph paragrafo : celula) {
					pdfCelula.addElement(paragrafo(paragrafo));
				}
				final BorderCollection bordas = celula.getCellFormat().getBorders();
				pdfCelula.setBorderWidthLeft((float) bordas.getLeft().getLineWidth());
				pdfCelula.setBorderWidthRight((float) bordas.getRight().getLineWidth());
				pdfCelula.setBorderWidthTop((float) bordas.getTop().getLineWidth());
				pdfCelula.setBorderWidthBottom((float) bordas.getBottom().getLineWidth());
				final Color fundo = celula.getCellFormat().getShading().getBackgroundPatternColor();
				if (fundo != null) {
					pdfCelula.setBackgroundColor(new BaseColor(fundo.getRGB()));
				}
				pdfCelula.setMinimumHeight((float) linha.getRowFormat().getHeight());
				saida.addCell(pdfCelula);
			}
			saida.completeRow();
		}
		return saida;
	}

	private static com.itextpdf.text.Font fonte(final float tamanho, final boolean negrito, final boolean italico, final Color cor) {
		final int estilo = (negrito ? com.itextpdf.text.Font.BOLD : 0) | (italico ? com.itextpdf.text.Font.ITALIC : 0);
		// Every run is set in Helvetica here; Aspose.Words renders the run's own font name.
		return new com.itextpdf.text.Font(com.itextpdf.text.Font.FontFamily.HELVETICA, tamanho, estilo,
				cor == null ? BaseColor.BLACK : new BaseColor(cor.getRGB()));
	}
}
