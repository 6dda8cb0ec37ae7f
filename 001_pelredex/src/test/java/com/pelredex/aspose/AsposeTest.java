/*
 * JUnit test of the Word merge classes with Aspose.Words. It builds a small .docx with Apache POI
 * that holds markers and checks that every WordMerge constructor throws WordMergeException. It
 * then runs the replacements directly on an Aspose Document: text, ReplaceTable, ReplaceImage and
 * WaterMark. The result is saved as PDF and read back with PDFBox to check the text and the
 * embedded image count, and tracos counts the lines a table cell draws.
 */
package com.pelredex.aspose;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aspose.words.ControlChar;
import com.aspose.words.Document;
import com.aspose.words.SaveFormat;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Path;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.xwpf.model.XWPFHeaderFooterPolicy;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Word merge on the Aspose.Words stand-in. The licence check stays in force, so the
 * replacements are run on the stand-in's Document as WordMerge runs them.
 */
class AsposeTest {

	@TempDir
	Path dir;

	/**
	 * #NOME is split across two runs and #cidade is written in lower case, so replacement has to
	 * cross run boundaries and handle both cases; the default header adds text outside the body.
	 */
	private static byte[] docx() throws Exception {
		try (XWPFDocument documento = new XWPFDocument(); ByteArrayOutputStream saida = new ByteArrayOutputStream()) {
			final XWPFParagraph cliente = documento.createParagraph();
			cliente.createRun().setText("Cliente: #NO");
			cliente.createRun().setText("ME em #cidade");
			documento.createParagraph().createRun().setText("#TABELA");
			documento.createParagraph().createRun().setText("Assinatura: #IMAGEM");
			new XWPFHeaderFooterPolicy(documento).createHeader(XWPFHeaderFooterPolicy.DEFAULT).createParagraph().createRun()
					.setText("Contrato de serviço");
			documento.write(saida);
			return saida.toByteArray();
		}
	}

	/**
	 * Each input form (stream, byte array and file path) must fail with WordMergeException.
	 */
	@Test
	void wordMergeRefusesToWorkWithoutLicence() throws Exception {
		final byte[] docx = docx();
		assertThrows(WordMergeException.class, () -> new WordMerge(new ByteArrayInputStream(docx)));
		assertThrows(WordMergeException.class, () -> new WordMerge(docx));
		final File arquivo = dir.resolve("modelo.docx").toFile();
		java.nio.file.Files.write(arquivo.toPath(), docx);
		assertThrows(WordMergeException.class, () -> new WordMerge(arquivo.getAbsolutePath()));
	}

	/**
	 * The lines that the PDF of a one-cell table draws.
	 */
	private static long tracos(final ColumnAspose coluna) throws Exception {
		final Document documento = new Document(new ByteArrayInputStream(docx()));
		// Replaces #TABELA with a one-line detail table that holds only the given column.
		documento.getRange().replace(Pattern.compile("#TABELA"),
				new ReplaceTable(documento, new TableAspose().addLine(LineAspose.createLineDetail().addColumn(coluna))), false);
		final ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		documento.save(pdf, SaveFormat.PDF);
		try (PDDocument lido = Loader.loadPDF(pdf.toByteArray())) {
			final PDFStreamParser parser = new PDFStreamParser(lido.getPage(0));
			// S is the PDF stroke operator, so the count is the number of paths drawn as lines on
			// page 0.
			return parser.parse().stream().filter(t -> t instanceof Operator && ((Operator) t).getName().equals("S")).count();
		}
	}

	@Test
	void textTableImageAndWatermarkReachThePdf() throws Exception {
		final Document documento = new Document(new ByteArrayInputStream(docx()));

		for (final String marca : new String[] { "#NOME", "#CIDADE" }) {
			// The newline is swapped for Aspose's line-break character, so "Ana" and "Souza" end
			// up on separate lines of the same paragraph.
			final String valor = marca.equals("#NOME") ? "Ana\nSouza".replace("\n", ControlChar.LINE_BREAK) : "Recife";
			documento.getRange().replace(marca, valor, false, false);
			// Each marker is replaced in both upper and lower case because the template writes
			// #cidade in lower case.
			documento.getRange().replace(marca.toLowerCase(), valor, false, false);
		}
		final TableAspose tabela = new TableAspose()
				.addLine(LineAspose.createLineHeader().withBold().addColumn(new ColumnAspose().withValue("Produto"))
						.addColumn(new ColumnAspose().withValue("Quantidade")))
				.addLine(LineAspose.createLineDetail().addColumn(new ColumnAspose().withValue("Caneta").withBorder())
						.addColumn(new ColumnAspose().withValue(12).withAlignmentRight()));
		documento.getRange().replace(Pattern.compile("#TABELA"), new ReplaceTable(documento, tabela), false);
		final File png = dir.resolve("assinatura.png").toFile();
		// A blank 40×20 RGB PNG written to the temporary directory serves as the image file.
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
		documento.getRange().replace(Pattern.compile("#IMAGEM"), new ReplaceImage(new ImageAspose().withFile(png.getAbsolutePath())),
				false);
		new WaterMark(documento).addTextWaterMark("CONFIDENCIAL");

		final ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		documento.save(pdf, SaveFormat.PDF);
		try (PDDocument lido = Loader.loadPDF(pdf.toByteArray())) {
			final String texto = new PDFTextStripper().getText(lido);
			assertTrue(texto.contains("Cliente: Ana") && texto.contains("Souza em Recife"), texto);
			assertTrue(texto.contains("Produto") && texto.contains("Quantidade") && texto.contains("Caneta") && texto.contains("12"), texto);
			assertTrue(texto.contains("Assinatura:") && !texto.contains("#"), texto);
			// "Documento de avaliação" is not in the template, so it can only come from the save
			// step.
			assertTrue(texto.contains("Contrato de serviço") && texto.contains("Documento de avaliação"), texto);
			assertTrue(texto.replaceAll("\\s", "").contains("CONFIDENCIAL"), texto);
			// Exactly one XObject in page 0's resources means the inserted image is the only one
			// embedded.
			final long imagens = 0 + lido.getPage(0).getResources().getCOSObject().getCOSDictionary(COSName.XOBJECT).size();
			assertEquals(1, imagens);
		}

		// An underlined column must draw more stroked lines than the same column without
		// underline.
		assertTrue(tracos(new ColumnAspose().withValue("Total").withUnderline()) > tracos(new ColumnAspose().withValue("Total")));

		// Saving with the raw format code 10 must throw IllegalArgumentException, and loading
		// bytes that are not a .docx must throw.
		assertThrows(IllegalArgumentException.class, () -> documento.save(new ByteArrayOutputStream(), 10));
		assertThrows(Exception.class, () -> new Document(new ByteArrayInputStream("não é docx".getBytes())));
	}
}
