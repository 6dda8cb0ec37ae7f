/*
 * Fills a DOCX template with values through XDocReport and its Freemarker engine, then converts
 * the result to PDF entirely in memory. Every public method ends in the three-argument
 * mergeDocxStreamToPdfStream: the two-argument forms pass no list fields, and the byte[] forms
 * read the returned stream back into an array with ByteUtils.getByte. Failures never reach
 * callers; each variant logs or prints the exception and returns null.
 */
package com.pelredex.util;

import fr.opensagres.xdocreport.converter.ConverterTypeTo;
import fr.opensagres.xdocreport.converter.Options;
import fr.opensagres.xdocreport.document.IXDocReport;
import fr.opensagres.xdocreport.document.registry.XDocReportRegistry;
import fr.opensagres.xdocreport.template.TemplateEngineKind;
import fr.opensagres.xdocreport.template.formatter.FieldsMetadata;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class MergeDocxToPdfUtils {

	private MergeDocxToPdfUtils() {

	}

	public static byte[] mergeDocxStreamToPdfBytes(final InputStream docxStream, final Map<String, Object> keyValues) {
		return mergeDocxStreamToPdfBytes(docxStream, keyValues, null);
	}

	public static byte[] mergeDocxStreamToPdfBytes(final InputStream docxStream, final Map<String, Object> keyValues,
			final List<String> listFieldsMetaDataList) {
		try {
			// An IOException while reading the PDF stream back into bytes is printed and turned
			// into a null result.
			return ByteUtils.getByte(mergeDocxStreamToPdfStream(docxStream, keyValues, listFieldsMetaDataList));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static byte[] mergeDocxBytesToPdfBytes(final byte[] docxBytes, final Map<String, Object> keyValues) {
		return mergeDocxBytesToPdfBytes(docxBytes, keyValues, null);
	}

	public static byte[] mergeDocxBytesToPdfBytes(final byte[] docxBytes, final Map<String, Object> keyValues,
			final List<String> listFieldsMetaDataList) {
		try {
			return ByteUtils.getByte(
					mergeDocxStreamToPdfStream(new ByteArrayInputStream(docxBytes), keyValues, listFieldsMetaDataList));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static InputStream mergeDocxStreamToPdfStream(final InputStream docxStream,
			final Map<String, Object> keyValues) {
		return mergeDocxStreamToPdfStream(docxStream, keyValues, null);
	}

	public static InputStream mergeDocxStreamToPdfStream(final InputStream docxStream,
			final Map<String, Object> keyValues, final List<String> listFieldsMetaDataList) {
		try {
			// The PDF is written to memory, and the returned stream reads from those bytes, so no
			// file is left behind.
			try (final ByteArrayOutputStream osPdf = new ByteArrayOutputStream()) {
				IXDocReport report = XDocReportRegistry.getRegistry().loadReport(docxStream,
						TemplateEngineKind.Freemarker);
				report.setCacheOriginalDocument(true);

				// A null or empty list leaves the report without field metadata. Otherwise each
				// name is registered as a list field so the template can loop over it, for example
				// to repeat a table row for each element.
				if (listFieldsMetaDataList != null && !listFieldsMetaDataList.isEmpty()) {
					FieldsMetadata fieldsMetadata = report.createFieldsMetadata();
					listFieldsMetaDataList.forEach(fieldsMetadata::addFieldAsList);
				}
				// keyValues form the template context. The PDF is written into osPdf, which is
				// still open when its bytes are copied out.
				report.convert(keyValues, Options.getTo(ConverterTypeTo.PDF), osPdf);
				return new ByteArrayInputStream(osPdf.toByteArray());
			}
		} catch (Exception ex) {
			LogUtils.generate(ex);
			return null;
		}
	}
}
