/*
 * Builds a DOCX template in memory with POI: a paragraph with two ${…} fields and a one-cell table
 * whose merge field names a list property. MergeDocxToPdfUtils merges it with a map of values, and
 * PDFBox reads the resulting PDF's text back. Temp files with the javaarchdocxmergepdf prefix are
 * counted before and after, so the merge must leave none behind.
 */
package com.pelredex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.junit.jupiter.api.Test;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPageMar;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPageSz;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSectPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSimpleField;

/**
 * A DOCX template with ${…} fields and a list field, merged into a PDF.
 */
class MergeDocxToPdfUtilsTest {

	/**
	 * Public with a public getter, so descricao can be read from each item of the list.
	 */
	public static class Item {
		private final String descricao;

		Item(final String descricao) {
			this.descricao = descricao;
		}

		public String getDescricao() {
			return descricao;
		}
	}

	@Test
	void fieldsAndListRowsAreMerged() throws Exception {
		final ByteArrayOutputStream docx = new ByteArrayOutputStream();
		try (XWPFDocument documento = new XWPFDocument()) {
			// A new XWPFDocument has no styles part; createStyles adds one.
			documento.createStyles();
			documento.createParagraph().createRun().setText("Cliente: ${nome} Total: ${valor}");
			final XWPFTable tabela = documento.createTable(1, 1);
			// 9000 twips fits inside the page's text width: 11906 − 2 × 1440 = 9026.
			tabela.getCTTbl().addNewTblGrid().addNewGridCol().setW(BigInteger.valueOf(9000));
			// a list field repeats its table row when it stands in a merge field, as Word writes it
			final CTSimpleField campo = tabela.getRow(0).getCell(0).getParagraphs().get(0).getCTP().addNewFldSimple();
			campo.setInstr("MERGEFIELD ${itens.descricao} \\* MERGEFORMAT");
			// The placeholder text Word shows for an unfilled merge field.
			campo.addNewR().addNewT().setStringValue("«itens.descricao»");
			final CTSectPr secao = documento.getDocument().getBody().addNewSectPr();
			final CTPageSz pagina = secao.addNewPgSz();
			// 11906 by 16838 twips is A4 portrait; the 1440-twip margins are one inch each.
			pagina.setW(BigInteger.valueOf(11906));
			pagina.setH(BigInteger.valueOf(16838));
			final CTPageMar margens = secao.addNewPgMar();
			margens.setTop(BigInteger.valueOf(1440));
			margens.setBottom(BigInteger.valueOf(1440));
			margens.setLeft(BigInteger.valueOf(1440));
			margens.setRight(BigInteger.valueOf(1440));
			documento.write(docx);
		}

		final long temporarios = temporarios();
		final byte[] pdf = MergeDocxToPdfUtils.mergeDocxBytesToPdfBytes(docx.toByteArray(),
				new HashMap<>(Map.of("nome", "Ana Souza", "valor", "R$ 10,00", "itens",
						List.of(new Item("Primeiro item"), new Item("Segundo item")))),
				List.of("itens.descricao"));

		try (PDDocument documento = Loader.loadPDF(pdf)) {
			final String texto = new PDFTextStripper().getText(documento);
			// Both items appearing shows the table row was repeated for each element of itens.
			assertTrue(texto.contains("Cliente: Ana Souza Total: R$ 10,00") && texto.contains("Primeiro item")
					&& texto.contains("Segundo item"), texto);
		}
		assertEquals(temporarios, temporarios());
	}

	private static long temporarios() throws IOException {
		try (Stream<Path> arquivos = Files.list(Path.of(System.getProperty("java.io.tmpdir")))) {
			// Counts only files with this prefix, so other users of the temp folder do not affect
			// the comparison.
			return arquivos.filter(a -> a.getFileName().toString().startsWith("javaarchdocxmergepdf")).count();
		}
	}
}
