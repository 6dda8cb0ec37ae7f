/*
 * Describes one table row: an ordered list of ColumnAspose cells, plus row height, optional colors
 * and font style. ReplaceTable reads each line in turn and uses the height for the Word row. It
 * applies the line's style to every cell before the column's own style. Instances come only from
 * the two factory methods, which fix the header flag for the object's lifetime.
 */
package com.pelredex.aspose;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Classe de representa as linhas de uma tabela no WordMerge
 * 
 */
public final class LineAspose {

	/**
	 * Default row height passed to the Word row format when withHeight is not called.
	 */
	public static final int LINE_HEIGHT = 10;

	/**
	 * Insertion order is kept, and it becomes the left-to-right cell order of the rendered row.
	 */
	private final Collection<ColumnAspose> listColumn = new ArrayList<>();

	private final boolean header;

	/**
	 * Null by default; ReplaceTable then leaves the cell shading to the column settings.
	 */
	private Color backgroundColor;

	private Color fontColor;

	private int height = LINE_HEIGHT;

	private boolean bold;

	private boolean italic;

	private boolean underline;

	private LineAspose(boolean header) {
		this.header = header;
	}

	public static LineAspose createLineHeader() {
		return new LineAspose(true);
	}

	public static LineAspose createLineDetail() {
		return new LineAspose(false);
	}

	public LineAspose addColumn(ColumnAspose coluna) {
		this.listColumn.add(coluna);
		return this;
	}

	public LineAspose withHeight(int value) {
		this.height = value;
		return this;
	}

	public LineAspose withBackgroundColor(Color color) {
		this.backgroundColor = color;
		return this;
	}

	public LineAspose withFontColor(Color color) {
		this.fontColor = color;
		return this;
	}

	public LineAspose withBold() {
		this.bold = true;
		return this;
	}

	public LineAspose withoutBold() {
		this.bold = false;
		return this;
	}

	public LineAspose withItalic() {
		this.italic = true;
		return this;
	}

	public LineAspose withoutItalic() {
		this.italic = false;
		return this;
	}

	public LineAspose withUnderline() {
		this.underline = true;
		return this;
	}

	public LineAspose withoutUnderline() {
		this.underline = false;
		return this;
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

	public boolean isHeader() {
		return this.header;
	}

	/**
	 * Returns a read-only view, so cells can be added only through addColumn.
	 */
	public Collection<ColumnAspose> getListColumn() {
		return Collections.unmodifiableCollection(this.listColumn);
	}

	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public Color getFontColor() {
		return fontColor;
	}

	public int getHeight() {
		return height;
	}

}
