/*
 * Checks that ExcelUtils.generate writes a title row, a header row and one row per item. Columns
 * come from the @ArchColumnExcel fields of a bean or from the keys of a map. The linhas helper
 * reads the sheet back as strings, so each case is a single list comparison.
 */
package com.pelredex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelredex.annotation.ArchColumnExcel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

/**
 * Excel export of annotated beans and of maps.
 */
class ExcelUtilsTest {

	static class Produto {
		/**
		 * Declared before nome but with order 2, so it is the second column: order decides, not
		 * the order of the fields.
		 */
		@ArchColumnExcel(title = "Preço", order = 2)
		private final String preco;
		@ArchColumnExcel(title = "Nome", order = 1)
		private final String nome;
		/**
		 * Unannotated, and absent from the expected rows.
		 */
		private final String interno = "fora";

		Produto(final String nome, final String preco) {
			this.nome = nome;
			this.preco = preco;
		}
	}

	@Test
	void beansAndMapsBecomeTitleHeaderAndDataRows() throws IOException {
		// A null price becomes an empty cell.
		assertEquals(List.of(List.of("Produtos"), List.of("Nome", "Preço"), List.of("Caneta", "2,50"), List.of("Lápis", "")),
				linhas("Produtos", List.of(new Produto("Caneta", "2,50"), new Produto("Lápis", null))));

		// LinkedHashMap keeps insertion order, which the expected header order depends on.
		final Map<String, Object> linha = new LinkedHashMap<>();
		linha.put("Cidade", "Recife");
		// The number must come out as a text cell "1500000": getStringCellValue throws on a
		// numeric cell.
		linha.put("Habitantes", 1_500_000);
		assertEquals(List.of(List.of("Cidades"), List.of("Cidade", "Habitantes"), List.of("Recife", "1500000")),
				linhas("Cidades", List.of(linha)));
	}

	private static List<List<String>> linhas(final String titulo, final List<?> dados) throws IOException {
		final ByteArrayOutputStream saida = new ByteArrayOutputStream();
		ExcelUtils.generate("plan", titulo, dados, saida);
		final List<List<String>> linhas = new ArrayList<>();
		try (XSSFWorkbook planilha = new XSSFWorkbook(new ByteArrayInputStream(saida.toByteArray()))) {
			for (final Row row : planilha.getSheet("plan")) {
				final List<String> celulas = new ArrayList<>();
				for (final Cell cell : row) {
					celulas.add(cell.getStringCellValue());
				}
				linhas.add(celulas);
			}
		}
		return linhas;
	}
}
