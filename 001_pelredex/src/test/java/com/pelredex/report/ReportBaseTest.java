/*
 * Compiles a Jasper template once into a temporary folder, then fills it through a ReportBase
 * subclass. The subclass supplies two fixed items and takes its output type per instance.
 * geraRelatorio returns a StreamedContent named from nomeArquivoPdf, with the extension of the
 * chosen type. The PDF is read back as text with PDFBox, and the Excel file with POI, to find the
 * items and headings. geraPdf yields a PDF file even for an instance set to Excel.
 */
package com.pelredex.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelredex.type.FileType;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;

import net.sf.jasperreports.engine.JasperCompileManager;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.primefaces.model.StreamedContent;

/**
 * A report of the application over a compiled Jasper file, as PDF and as Excel.
 */
class ReportBaseTest {

	/**
	 * Static because BeforeAll runs in a static method; the folder lasts for the whole class.
	 */
	@TempDir
	static Path dir;

	/**
	 * Path of the compiled .jasper file, set once by compila and returned to every report by
	 * nomeArquivoJasper.
	 */
	private static String jasper;

	/**
	 * Row type for the report's data: a name and a quantity, exposed through getters.
	 */
	public static class Item {
		private final String nome;
		private final Integer quantidade;

		Item(final String nome, final Integer quantidade) {
			this.nome = nome;
			this.quantidade = quantidade;
		}

		public String getNome() {
			return nome;
		}

		public Integer getQuantidade() {
			return quantidade;
		}
	}

	/**
	 * Empty strings leave the grouping, second title, filter and order descriptions blank.
	 * validacaoAntesProcessar does nothing, so generation never stops at validation.
	 */
	static class RelatorioItens extends ReportBase {
		private final FileType tipo;

		RelatorioItens(final FileType tipo) {
			this.tipo = tipo;
		}

		@Override
		public FileType tipoArquivo() {
			return tipo;
		}

		@Override
		public String nomeArquivoPdf() {
			return "itens";
		}

		@Override
		public String nomeArquivoJasper() {
			return jasper;
		}

		@Override
		public String descricaoAgrupamento() {
			return "";
		}

		@Override
		public String tituloPrimeiraLinha() {
			return "Relatório de itens";
		}

		@Override
		public String tituloSegundaLinha() {
			return "";
		}

		@Override
		public String descricaoFiltro() {
			return "";
		}

		@Override
		public String descricaoOrdenacao() {
			return "";
		}

		@Override
		public Collection<?> selecionaDadosRelatorio() {
			return List.of(new Item("Caneta", 12), new Item("Lápis", 7));
		}

		@Override
		public void validacaoAntesProcessar() {
		}
	}

	@BeforeAll
	static void compila() throws Exception {
		jasper = dir.resolve("itens.jasper").toString();
		// The template is a classpath resource, turned into a file path for the compiler.
		JasperCompileManager.compileReportToFile(ReportBaseTest.class.getResource("/relatorios/itens.jrxml").getPath(), jasper);
	}

	@Test
	void pdfAndExcel() throws Exception {
		final StreamedContent pdf = new RelatorioItens(FileType.PDF).geraRelatorio();
		assertEquals("application/pdf", pdf.getContentType());
		assertEquals("itens.pdf", pdf.getName());
		// "Data/hora de emissão" comes from the report itself, since no method of this subclass
		// returns it.
		final String texto = texto(pdf.getStream().readAllBytes());
		assertTrue(texto.contains("Relatório de itens") && texto.contains("Caneta") && texto.contains("Lápis")
				&& texto.contains("Data/hora de emissão"), texto);

		final StreamedContent excel = new RelatorioItens(FileType.EXCEL).geraRelatorio();
		assertEquals("itens.xlsx", excel.getName());
		try (InputStream entrada = excel.getStream(); XSSFWorkbook planilha = new XSSFWorkbook(entrada)) {
			final StringBuilder celulas = new StringBuilder();
			for (final Row linha : planilha.getSheetAt(0)) {
				for (final Cell celula : linha) {
					celulas.append(celula.toString()).append('|');
				}
			}
			// Each cell is followed by "|", so a name next to its quantity reads "Caneta|12".
			assertTrue(celulas.toString().contains("Caneta|12") && celulas.toString().contains("Lápis|7"), celulas.toString());
		}

		// The instance is set to Excel, yet geraPdf still produces a PDF file, which is read back
		// here.
		final File arquivo = new RelatorioItens(FileType.EXCEL).geraPdf();
		assertTrue(texto(Files.readAllBytes(arquivo.toPath())).contains("Caneta"));
	}

	static String texto(final byte[] pdf) throws Exception {
		// Checks the PDF header bytes before parsing, so content that is not a PDF fails with a
		// plain assertion.
		assertEquals("%PDF-", new String(pdf, 0, 5));
		try (PDDocument documento = Loader.loadPDF(pdf)) {
			return new PDFTextStripper().getText(documento);
		}
	}
}
