/*
 * Logs in as hugo, searches orders by "Lote" and downloads three files from the list: one row's
 * report, the list as PDF and the list as Excel. Each PDF is checked for its signature and turned
 * into text with PDFBox, while the workbook is opened with POI and its Listagem sheet checked cell
 * by cell.
 */
package com.pelredex.exemplo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.htmlunit.Page;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.junit.jupiter.api.Test;

/**
 * W2 and D2: the list exported as PDF and Excel, and the Jasper report of a row menu.
 */
class ExportacaoIT {

	@Test
	void pdfExcelERelatorio() throws Exception {
		try (WebClient cliente = Navegador.novo()) {
			final HtmlPage lista = TelasIT.pesquisa(Navegador.entra(cliente, "hugo"), "Lote");

			final Page relatorio = ((HtmlElement) TelasIT.linha(lista, "L-001").querySelector(".relatorio")).click();
			assertEquals("application/pdf", relatorio.getWebResponse().getContentType());
			final String textoRelatorio = texto(relatorio);
			// The report opened from row L-001 must still contain L-003 and D-001, rows other than
			// its own.
			assertTrue(textoRelatorio.contains("L-003") && textoRelatorio.contains("D-001"), textoRelatorio);

			final Page pdf = ((HtmlElement) lista.getHtmlElementById("lista:exportarPdf")).click();
			assertTrue(pdf.getWebResponse().getResponseHeaderValue("Content-Disposition").contains("lista.pdf"));
			final String texto = texto(pdf);
			// L-005 sits on the list's second page, so the export must cover every page of the
			// result, while D-001, outside the Lote search, must be absent.
			assertTrue(texto.contains("Número") && texto.contains("L-001") && texto.contains("L-005") && !texto.contains("D-001"), texto);

			final Page excel = ((HtmlElement) lista.getHtmlElementById("lista:exportarExcel")).click();
			assertTrue(excel.getWebResponse().getResponseHeaderValue("Content-Disposition").contains("lista.xlsx"));
			try (InputStream entrada = excel.getWebResponse().getContentAsStream(); XSSFWorkbook planilha = new XSSFWorkbook(entrada)) {
				// The header is on row 1, not 0; with 7 physical rows that leaves the five orders
				// L-001 to L-005 on rows 2 to 6.
				final Row cabecalho = planilha.getSheet("Listagem").getRow(1);
				assertEquals("Número", cabecalho.getCell(0).getStringCellValue());
				assertEquals(7, planilha.getSheet("Listagem").getPhysicalNumberOfRows());
				assertEquals("L-001", planilha.getSheet("Listagem").getRow(2).getCell(0).getStringCellValue());
			}
		}
	}

	/**
	 * Reads the whole body, requires its first five bytes to be "%PDF-", then extracts the text of
	 * all pages; a response that is not a PDF fails the assertion before parsing starts.
	 */
	private static String texto(final Page pagina) throws Exception {
		final byte[] bytes = pagina.getWebResponse().getContentAsStream().readAllBytes();
		assertEquals("%PDF-", new String(bytes, 0, 5));
		try (PDDocument documento = Loader.loadPDF(bytes)) {
			return new PDFTextStripper().getText(documento);
		}
	}
}
