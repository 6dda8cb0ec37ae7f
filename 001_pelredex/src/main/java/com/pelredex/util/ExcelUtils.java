/*
 * Writes a collection to a single-sheet XLSX workbook: a title row, a header row built from one
 * element, then one detail row per element. Elements are either Maps, whose entries give header
 * keys and cell values, or objects whose fields carry ArchColumnExcel, ordered by order(). Each
 * row is created before its cells because addValueCell always appends to the sheet's last row. An
 * empty collection writes nothing to the stream, and an IOException is logged rather than thrown.
 */
package com.pelredex.util;

import com.pelredex.annotation.ArchColumnExcel;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelUtils {

	/**
	 * Método genérico para exportar um collection de objetos para arquivo Excel
	 * 
	 * @param namePlain
	 * @param title
	 * @param listData
	 * @param outputStream
	 */
	public static void generate(final String namePlain, final String title, final Collection<?> listData,
			final OutputStream outputStream) {
		try {
			// Returning here leaves outputStream untouched, so callers get zero bytes rather than
			// an empty workbook.
			if (listData.isEmpty()) {
				return;
			}
			final XSSFWorkbook wb = createWorkbook();
			final XSSFSheet sheet = createSheet(wb, namePlain);
			createLineHeader(title, sheet);
			createLineColumnHeader(listData, sheet);
			createLineColumnDetail(listData, sheet);
			saveWorkbook(wb, outputStream);
		} catch (IOException ex) {
			LogUtils.generate(ex);
		}
	}

	private static XSSFWorkbook createWorkbook() {
		return new XSSFWorkbook();
	}

	private static XSSFSheet createSheet(final XSSFWorkbook wb, final String namePlain) {
		return wb.createSheet(namePlain);
	}

	private static void createLineHeader(final String title, final XSSFSheet sheet) {
		sheet.createRow(0);
		addValueCell(sheet, title);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static void createLineColumnHeader(final Collection<?> listData, final XSSFSheet sheet) {
		sheet.createRow(sheet.getLastRowNum() + 1);
		// Headers come from a single element, so every element is expected to share the same Map
		// keys or annotated class; findAny does not guarantee that the chosen element is the
		// first.
		final Object data = listData.stream().findAny().orElse(null);
		final Collection<?> collection = dataCollection(BandLocation.HEADER, data);
		collection.forEach(column -> {
			if (Entry.class.isAssignableFrom(column.getClass())) {
				addValueCell(sheet, ((Entry) column).getKey());
			} else {
				final String title = ((ArchColumnExcel) column).title();
				addValueCell(sheet, title);
			}
		});
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static void createLineColumnDetail(final Collection<?> listData, final XSSFSheet sheet) {
		listData.forEach(itemLinha -> {
			sheet.createRow(sheet.getLastRowNum() + 1);
			final Collection<?> collection = dataCollection(BandLocation.DETAIL, itemLinha);
			collection.forEach(column -> {
				if (Entry.class.isAssignableFrom(column.getClass())) {

					addValueCell(sheet, ((Entry) column).getValue());
				} else {
					final Object conteudo = ReflectionUtils.getValueByField(itemLinha, (Field) column);
					if (conteudo != null) {
						addValueCell(sheet, conteudo);
					} else {
						// keeps the following cells aligned with the header columns
						addValueCell(sheet, "");
					}
				}
			});
		});
	}

	private static void saveWorkbook(final XSSFWorkbook wb, final OutputStream outputStream) throws IOException {
		wb.write(outputStream);
	}

	private static void addValueCell(final XSSFSheet sheet, final Object value) {
		// getLastCellNum returns -1 for a row with no cells and otherwise the last index plus one,
		// so a row holding cells 0 to 2 gives 3 and the new cell lands at column 3.
		short lastCell = sheet.getRow(sheet.getLastRowNum()).getLastCellNum();
		lastCell = (lastCell < 0) ? 0 : lastCell;
		// Every value becomes text through string concatenation, so numbers are not stored as
		// numeric cells and a null title or Map value is written as "null".
		sheet.getRow(sheet.getLastRowNum()).createCell(lastCell).setCellValue("" + value);
	}

	private static Collection<?> dataCollection(final BandLocation bandLocation, final Object data) {
		final Collection<?> collection;
		// Map entries follow the map's own iteration order; for other objects, only fields
		// declared directly on the runtime class are scanned, not inherited ones.
		if (Map.class.isAssignableFrom(data.getClass())) {
			collection = (Collection<?>) ((Map<?, ?>) data).entrySet().stream().collect(Collectors.toList());
		} else {
			Stream<?> stream = Arrays.stream(data.getClass().getDeclaredFields())
					.filter(field -> field.isAnnotationPresent(ArchColumnExcel.class));
			// HEADER yields the annotations themselves for the titles, while DETAIL keeps the
			// Field objects so their values can be read; both are sorted by order() so header and
			// detail columns line up.
			if (bandLocation == BandLocation.HEADER) {
				stream = stream.map(field -> ((Field) field).getAnnotation(ArchColumnExcel.class))
						.sorted(Comparator.comparingInt(ArchColumnExcel::order));
			} else {
				stream = stream.sorted((field1, field2) -> {
					final ArchColumnExcel column1 = ((Field) field1).getAnnotation(ArchColumnExcel.class);
					final ArchColumnExcel column2 = ((Field) field2).getAnnotation(ArchColumnExcel.class);
					return Integer.compare(column1.order(), column2.order());
				});
			}
			collection = stream.collect(Collectors.toList());
		}
		return collection;
	}

	private enum BandLocation {
		HEADER,
		DETAIL;
	}
}
