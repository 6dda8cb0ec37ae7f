package com.pelredex.aspose;

import com.aspose.words.Document;
import com.aspose.words.HeaderFooter;
import com.aspose.words.HeaderFooterType;
import com.aspose.words.Paragraph;
import com.aspose.words.RelativeHorizontalPosition;
import com.aspose.words.RelativeVerticalPosition;
import com.aspose.words.Section;
import com.aspose.words.Shape;
import com.aspose.words.WrapType;

import java.awt.Color;

/**
 * Adds a rotated text shape to every header of every section so the watermark appears on each
 * page.
 */
public class WaterMark {

	private static final int HEIGHT_WATER_MARK = 72;

	private static final int WIDTH_WATER_MARK = 670;

	private static final int ROTATION = -45;

	private Document document;

	public WaterMark(Document document) {
		this.document = document;
	}

	/**
	 * Uses 2 as the alignment, applied on both axes.
	 */
	public void addTextWaterMark(String text) {
		addTextWaterMark(text, 2);
	}

	/**
	 * The single argument sets both vertical and horizontal alignment, despite its name.
	 */
	public void addTextWaterMark(String text, int alignmentHorizontal) {

		// Create a watermark shape, this will be a WordArt shape.
		Shape shape = new Shape(this.document, 24);
		shape.getTextPath().setText(text);
		shape.getTextPath().setFontFamily("Times New Roman");
		shape.getTextPath().setBold(true);
		// Autofit should be off.
		shape.setWidth(WIDTH_WATER_MARK);
		shape.setHeight(HEIGHT_WATER_MARK);
		// Rotate the watermark 45 degrees.
		shape.setRotation(ROTATION);
		// Watermark appearance.
		shape.getFill().setColor(Color.LIGHT_GRAY);
		shape.setStrokeColor(Color.LIGHT_GRAY);
		// Place the watermark relative to the page.
		shape.setRelativeHorizontalPosition(RelativeHorizontalPosition.PAGE);
		shape.setRelativeVerticalPosition(RelativeVerticalPosition.PAGE);
		shape.setWrapType(WrapType.NONE);
		shape.setVerticalAlignment(alignmentHorizontal);
		shape.setHorizontalAlignment(alignmentHorizontal);

		// Create a new paragraph and append the watermark to this paragraph.
		Paragraph paragraph = new Paragraph(this.document);
		// One template paragraph; each header receives its own deep clone, because a node can have
		// only one parent.
		paragraph.appendChild(shape);

		// Insert the watermark into all headers of each document section.
		for (Section sect : this.document.getSections()) {
			// There could be up to three different headers in each section, since we want
			// the watermark to appear on all pages, insert into all headers.
			addWaterMarkHeader(paragraph, sect, HeaderFooterType.HEADER_PRIMARY);
			addWaterMarkHeader(paragraph, sect, HeaderFooterType.HEADER_FIRST);
			addWaterMarkHeader(paragraph, sect, HeaderFooterType.HEADER_EVEN);
		}
	}

	/**
	 * Insere cabeçalho de marca d'água na seção
	 * 
	 * @param paragraph     Paragrafo com a marca d'água
	 * @param section       Seção
	 * @param headerType    Tipode cabeçalho
	 */
	public void addWaterMarkHeader(Paragraph paragraph, Section section, int headerType) {
		// Get the header of the given type and if there is no such header in this section,
		// create it.
		HeaderFooter header = section.getHeadersFooters().getByHeaderFooterType(headerType);

		// A missing header of this type is created. The watermark is appended to any existing
		// header content, so calling this twice adds two watermarks.
		if (header == null) {
			header = new HeaderFooter(section.getDocument(), headerType);
			section.getHeadersFooters().add(header);
		}

		// Append a clone of the watermark paragraph to this header/footer.
		header.appendChild(paragraph.deepClone(true));
	}
}
