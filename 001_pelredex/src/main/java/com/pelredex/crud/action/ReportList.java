/*
 * Turns a collection of beans into a downloadable PDF or Excel listing. Both exports first run
 * montaListaRegistro, which reads each column's attribute from every bean by reflection and
 * formats it into an ordered map of title to text. The PDF path lays those maps out as an iText
 * table, while the Excel path hands them to ExcelUtils. Each export writes into an in-memory
 * stream and wraps its bytes as PrimeFaces StreamedContent; after logging any exception it returns
 * null instead.
 */
package com.pelredex.crud.action;

import com.pelredex.jsf.action.UtilAction;
import com.pelredex.type.FileType;
import com.pelredex.util.ExcelUtils;
import com.pelredex.util.LogUtils;
import com.pelredex.util.ReflectionUtils;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;

public class ReportList {

    /**
     * The table spans the full width between the page margins.
     */
    private static final float WIDTH_PERCENTAGE = 100;

    private static final int FONT_SIZE_BOLD = 10;

    private static final int FONT_SIZE_NORMAL = 8;

    /**
     * Page margins are in points; the bottom margin is passed as 0 directly in exportPdf.
     */
    private static final float MARGIN_LEFT = 10;
    private static final float MARGIN_RIGHT = 10;
    private static final float MARGIN_TOP = 100;

    public StreamedContent exportPdf(
            final Collection<?> listaDados,
            final ColumnsList columnsList) {

        try (final ByteArrayOutputStream fos = new ByteArrayOutputStream()) {
            final List<Map<String, Object>> listaRegistro = montaListaRegistro(listaDados, columnsList);

            // If two columns share a title, the merge keeps one key, so the table gets one column
            // for both. This matches how montaListaRegistro overwrites the same key.
            final Map<String, Object> listColumn = listaRegistro
                    .stream()
                    .findAny()
                    .orElseGet(() -> columnsList.stream().collect(
                            Collectors.toMap(IColumnList::getTitulo, c -> (Object) "", (a, b) -> b, LinkedHashMap::new)));

            // The column count comes from any one record; all records share the same keys. With no
            // data, the columns' titles alone make the header.
            final PdfPTable table = new PdfPTable(listColumn.size());
            table.setWidthPercentage(WIDTH_PERCENTAGE);
            table.setHorizontalAlignment(Element.ALIGN_CENTER);

            final Font boldFont = new Font(Font.FontFamily.TIMES_ROMAN, FONT_SIZE_BOLD, Font.BOLD);
            final Font normalFont = new Font(Font.FontFamily.TIMES_ROMAN, FONT_SIZE_NORMAL, Font.NORMAL);

            listColumn.keySet().stream().forEach(item -> {
                final Paragraph header = new Paragraph();
                header.setFont(boldFont);
                header.add(item);
                table.addCell(header);
            });

            // Cells are added record after record in key order. iText starts a new row after every
            // listColumn.size() cells, and all records have the same keys, so each record fills
            // one row.
            listaRegistro.stream().forEach(item -> {
                item.keySet().stream().forEach(coluna -> {

                    final Paragraph header = new Paragraph();
                    header.setFont(normalFont);
                    header.add("" + item.get(coluna));
                    table.addCell(header);

                });
            });

            // Rotating A4 gives a landscape page. The writer must be attached before open, and
            // close must run before toByteArray so that all PDF bytes are flushed into fos.
            final Document document = new Document(PageSize.A4.rotate(), MARGIN_LEFT, MARGIN_RIGHT, MARGIN_TOP, 0);
            PdfWriter.getInstance(document, fos);
            document.open();
            document.add(table);
            document.close();

            // The bytes are copied out, so closing fos at the end of the try leaves the returned
            // stream intact.
            final InputStream inputStream = new ByteArrayInputStream(fos.toByteArray());

            return new DefaultStreamedContent(inputStream, FileType.PDF.getContentType(), "lista.pdf");
        } catch (final Exception e) {
            LogUtils.generate(e);
        }

        return null;

    }

    public StreamedContent exportExcel(final Collection<?> listaDados, final ColumnsList columnsList) {

        try (final ByteArrayOutputStream fos = new ByteArrayOutputStream()) {
            final List<Map<String, Object>> listaRegistro = montaListaRegistro(listaDados, columnsList);
            // ExcelUtils writes the records into fos, so this call must complete before the bytes
            // are read below.
            ExcelUtils.generate("Listagem", "lista", listaRegistro, fos);

            final InputStream inputStream = new ByteArrayInputStream(fos.toByteArray());

            return new DefaultStreamedContent(inputStream, FileType.EXCEL.getContentType(), "lista.xlsx");
        } catch (final Exception e) {
            LogUtils.generate(e);
        }

        return null;

    }

    private static List<Map<String, Object>> montaListaRegistro(
            final Collection<?> listaDados,
            final ColumnsList columnsList) {

        final UtilAction utilAction = new UtilAction();

        return listaDados.stream()
                .map(line -> {

                    // LinkedHashMap keeps the columns in columnsList order, which becomes the cell
                    // order of each row. With columns titled Code and Name, a bean gives
                    // {Code=formatted code, Name=formatted name}. An empty listaDados yields an
                    // empty list.
                    final Map<String, Object> mapRegistro = new LinkedHashMap<>();

                    columnsList.stream().forEach(column -> {
                        final Object valorOriginal = ReflectionUtils.getValueByName(line, column.getAtributo());
                        final String valorFormatado = utilAction.formatColumnDataTable(column.getTipo(), valorOriginal);
                        mapRegistro.put(column.getTitulo(), valorFormatado);
                    });

                    return mapRegistro;
                }).collect(Collectors.toList());

    }

}
