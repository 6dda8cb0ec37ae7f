/*
 * Describes one table cell for ReplaceTable: the text to show, plus width, font size, colors, font
 * style, a border flag for each side and alignment. Each with* call changes one setting and
 * returns the same object, so a cell is built as one chained expression. ReplaceTable later reads
 * the cell through the getters when it renders the table. The withValue overloads turn strings,
 * decimals, dates and other numbers into display text, so the stored value is always a string.
 */
package com.pelredex.aspose;

import java.awt.Color;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ColumnAspose {

	/**
	 * Default cell width that ReplaceTable passes to the Word cell format when withWidth is not
	 * called.
	 */
	private static final int COLUMN_WIDTH = 100;

	private static final int FONT_SIZE = 9;

	enum Alignment {
		RIGHT, LEFT, CENTER;
	}

	/**
	 * Starts empty rather than null, so a cell with no withValue call still renders as an empty
	 * cell.
	 */
	private String value = "";

	private int width = COLUMN_WIDTH;

	private double fontSize = FONT_SIZE;

	/**
	 * These colors are non-null by default, and ReplaceTable applies them after the line's colors.
	 * So a column's white background and black font replace any line-level colors unless they are
	 * set to null here.
	 */
	private Color backgroundColor = Color.WHITE;
	private Color fontColor = Color.BLACK;

	private boolean bold;

	private boolean italic;

	private boolean underline;

	private boolean borderLeft;

	private boolean borderRight;

	private boolean borderTop;

	private boolean borderBottom;

	/**
	 * Only one alignment holds at a time; the three isAlignment getters compare against this
	 * field.
	 */
	private Alignment alignment = Alignment.LEFT;

	public ColumnAspose() {

	}

	public ColumnAspose withValue(String value) {
		// Null and empty input both store the empty string, so this field never becomes null.
		if (value == null || value.isEmpty()) {
			this.value = "";
		} else {
			this.value = value;
		}

		return this;
	}

	public ColumnAspose withValue(BigDecimal value) {
		// The pattern groups digits in threes and keeps exactly two decimals, with separators
		// taken from the default locale. For example, 1234567.5 becomes 1,234,567.50 where a comma
		// groups and a dot marks decimals.
		DecimalFormat df = new DecimalFormat("##,###,###,##0.00");
		if (value != null) {
			this.value = df.format(value);
		} else {
			// Null is shown as zero, 0.00, instead of keeping the previous text.
			this.value = df.format(BigDecimal.ZERO);
		}

		return this;
	}

	public ColumnAspose withValue(Double value) {
		// Uses the same pattern as the BigDecimal overload, so Double and BigDecimal amounts
		// render alike.
		DecimalFormat df = new DecimalFormat("##,###,###,##0.00");
		if (value != null) {
			this.value = df.format(value);
		} else {
			this.value = df.format(0.0);
		}

		return this;
	}

	public ColumnAspose withValue(Date value) {
		// A new formatter is created on each call, which avoids sharing SimpleDateFormat's mutable
		// state; the output is day, month, then four-digit year.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
		// A null date leaves the current value unchanged, unlike the other overloads.
		if (value != null) {
			this.value = simpleDateFormat.format(value);
		}

		return this;
	}

	/**
	 * Overload resolution sends BigDecimal and Double to the formatted overloads above. Other
	 * Number types, such as Integer or Long, land here and use plain toString text, so 1500 stays
	 * 1500 with no grouping.
	 */
	public ColumnAspose withValue(Number value) {
		this.value = value + "";
		return this;
	}

	public ColumnAspose withWidth(int width) {
		this.width = width;
		return this;
	}

	public ColumnAspose withFontSize(double fontSize) {
		this.fontSize = fontSize;
		return this;
	}

	/**
	 * Sets all four sides at once; later calls for a single side can then remove individual
	 * borders.
	 */
	public ColumnAspose withBorder() {
		this.borderLeft = true;
		this.borderRight = true;
		this.borderTop = true;
		this.borderBottom = true;
		return this;
	}

	public ColumnAspose withoutBorder() {
		this.borderLeft = false;
		this.borderRight = false;
		this.borderTop = false;
		this.borderBottom = false;
		return this;
	}

	public ColumnAspose withBorderTop() {
		this.borderTop = true;
		return this;
	}

	public ColumnAspose withoutBorderTop() {
		this.borderTop = false;
		return this;
	}

	public ColumnAspose withBorderBottom() {
		this.borderBottom = true;
		return this;
	}

	public ColumnAspose withoutBorderBottom() {
		this.borderBottom = false;
		return this;
	}

	public ColumnAspose withBorderLeft() {
		this.borderLeft = true;
		return this;
	}

	public ColumnAspose withoutBorderLeft() {
		this.borderLeft = false;
		return this;
	}

	public ColumnAspose withBorderRight() {
		this.borderRight = true;
		return this;
	}

	public ColumnAspose withoutBorderRight() {
		this.borderRight = false;
		return this;
	}

	public ColumnAspose withAlignmentLeft() {
		this.alignment = Alignment.LEFT;
		return this;
	}

	public ColumnAspose withAlignmentRight() {
		this.alignment = Alignment.RIGHT;
		return this;
	}

	public ColumnAspose withAlignmentCenter() {
		this.alignment = Alignment.CENTER;
		return this;
	}

	public ColumnAspose withBackgroundColor(Color color) {
		this.backgroundColor = color;
		return this;
	}

	public ColumnAspose withFontColor(Color color) {
		this.fontColor = color;
		return this;
	}

	public ColumnAspose withBold() {
		this.bold = true;
		return this;
	}

	public ColumnAspose withoutBold() {
		this.bold = false;
		return this;
	}

	public ColumnAspose withItalic() {
		this.italic = true;
		return this;
	}

	public ColumnAspose withoutItalic() {
		this.italic = false;
		return this;
	}

	public ColumnAspose withUnderline() {
		this.underline = true;
		return this;
	}

	public ColumnAspose withoutUnderline() {
		this.underline = false;
		return this;
	}

	public String getValue() {
		return value;
	}

	public int getWidth() {
		return width;
	}

	public double getFontSize() {
		return fontSize;
	}

	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public Color getFontColor() {
		return fontColor;
	}

	public boolean isBold() {
		return bold;
	}

	public boolean isItalic() {
		return italic;
	}

	public boolean isUnderline() {
		return underline;
	}

	public boolean isBorderLeft() {
		return borderLeft;
	}

	public boolean isBorderRight() {
		return borderRight;
	}

	public boolean isBorderTop() {
		return borderTop;
	}

	public boolean isBorderBottom() {
		return borderBottom;
	}

	public boolean isAlignmentLeft() {
		return this.alignment == Alignment.LEFT;
	}

	public boolean isAlignmentRight() {
		return this.alignment == Alignment.RIGHT;
	}

	public boolean isAlignmentCenter() {
		return this.alignment == Alignment.CENTER;
	}

}
