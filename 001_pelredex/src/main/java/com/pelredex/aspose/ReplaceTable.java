/*
 * Callback for Aspose.Words find-and-replace that swaps a marker for a table built from a
 * TableAspose. For each match it creates a Word table right after the paragraph holding the
 * marker, adds one row per LineAspose and one cell per ColumnAspose, then deletes that paragraph,
 * taking the marker text with it. Styling is layered: line settings are applied first and column
 * settings after, so the column wins where both set a value.
 */
package com.pelredex.aspose;

import com.aspose.words.Cell;
import com.aspose.words.CompositeNode;
import com.aspose.words.Document;
import com.aspose.words.IReplacingCallback;
import com.aspose.words.Node;
import com.aspose.words.NodeType;
import com.aspose.words.Paragraph;
import com.aspose.words.ParagraphAlignment;
import com.aspose.words.ReplaceAction;
import com.aspose.words.ReplacingArgs;
import com.aspose.words.Row;
import com.aspose.words.Run;
import com.aspose.words.Table;
import com.aspose.words.Underline;

/**
 * Substitui a palavra chave por uma tabela
 * 
 *
 */
class ReplaceTable implements IReplacingCallback {

	/**
	 * Line width given to each cell border side that the column enables; disabled sides get zero.
	 */
	public static final double BORDER_SIZE = 0.10;

	private Document doc;

	private TableAspose tabela;

	public ReplaceTable(Document doc, TableAspose tabela) {
		this.doc = doc;
		this.tabela = tabela;
	}

	@Override
	public int replacing(ReplacingArgs e) throws Exception {
		// Assumes the matched run sits directly in a paragraph; any other parent makes this cast
		// throw.
		Paragraph paragraph = (Paragraph) e.getMatchNode().getParentNode();
		// Create a table and add it to the document where the marker node is.
		Table table = new Table(doc);
		// The table is placed in the document before any rows exist; rows appended to it
		// afterwards appear in that position.
		insertItem(paragraph, table);

		for (LineAspose linha : this.tabela.getListLine()) {
			Row row = new Row(this.doc);
			row.getRowFormat().setAllowBreakAcrossPages(true);
			row.getRowFormat().setHeight(linha.getHeight());
			table.appendChild(row);

			// Cells are added in column order; a column whose value is null gets no cell in this
			// row.
			linha.getListColumn().stream()
					.filter(c -> c.getValue() != null)
					.forEach(coluna -> {
						addLineChild(linha, row, coluna);
					});
		}

		// Removing the whole paragraph drops the marker along with any other text that shared its
		// paragraph.
		paragraph.remove();

		// SKIP tells the engine not to substitute text itself, since the paragraph holding the
		// match is already gone.
		return ReplaceAction.SKIP;
	}

	private void addLineChild(LineAspose linha, Row row, ColumnAspose coluna) {
		Cell cell = new Cell(this.doc);
		cell.getCellFormat().setWidth(coluna.getWidth());
		Paragraph pp = new Paragraph(this.doc);

		ajustAlignment(coluna, pp);

		cell.appendChild(pp);

		Run texto = new Run(this.doc, coluna.getValue());
		texto.getFont().setSize(coluna.getFontSize());
		// The line's font style is set here and then overwritten by the column's style below, so a
		// bold line still shows plain text in a column that is not bold.
		texto.getFont().setBold(linha.isBold());
		texto.getFont().setItalic(linha.isItalic());
		texto.getFont().setUnderline(linha.isUnderline() ? Underline.SINGLE : Underline.NONE);

		// Line colors go first, then column colors; with the column defaults of white and black,
		// the column values replace the line's.
		ajustFontAndBackgroundColor(linha, cell);
		ajustFontAndBackgroundColor(coluna, cell);

		texto.getFont().setBold(coluna.isBold());
		texto.getFont().setItalic(coluna.isItalic());
		texto.getFont().setUnderline(coluna.isUnderline() ? Underline.SINGLE : Underline.NONE);

		cell.getCellFormat().getBorders().getLeft().setLineWidth(coluna.isBorderLeft() ? BORDER_SIZE : 0);
		cell.getCellFormat().getBorders().getRight().setLineWidth(coluna.isBorderRight() ? BORDER_SIZE : 0);
		cell.getCellFormat().getBorders().getTop().setLineWidth(coluna.isBorderTop() ? BORDER_SIZE : 0);
		cell.getCellFormat().getBorders().getBottom().setLineWidth(coluna.isBorderBottom() ? BORDER_SIZE : 0);

		if (coluna.getFontColor() != null) {
			texto.getFont().setColor(coluna.getFontColor());
		}

		cell.getFirstParagraph().appendChild(texto);

		if (coluna.getBackgroundColor() != null) {
			cell.getCellFormat().getShading().setBackgroundPatternColor(coluna.getBackgroundColor());
		}

		row.appendChild(cell);
	}

	private static void ajustFontAndBackgroundColor(ColumnAspose coluna, Cell cell) {
		if (coluna.getBackgroundColor() != null) {
			cell.getCellFormat().getShading().setBackgroundPatternColor(coluna.getBackgroundColor());
		}
		if (coluna.getFontColor() != null) {
			cell.getCellFormat().getShading().setForegroundPatternColor(coluna.getFontColor());
		}
	}

	private static void ajustFontAndBackgroundColor(LineAspose linha, Cell cell) {
		if (linha.getBackgroundColor() != null) {
			cell.getCellFormat().getShading().setBackgroundPatternColor(linha.getBackgroundColor());
		}
		if (linha.getFontColor() != null) {
			cell.getCellFormat().getShading().setForegroundPatternColor(linha.getFontColor());
		}
	}

	private static void ajustAlignment(ColumnAspose coluna, Paragraph pp) {
		if (coluna.isAlignmentRight()) {
			pp.getParagraphFormat().setAlignment(ParagraphAlignment.RIGHT);
		} else if (coluna.isAlignmentLeft()) {
			pp.getParagraphFormat().setAlignment(ParagraphAlignment.LEFT);
		} else if (coluna.isAlignmentCenter()) {
			pp.getParagraphFormat().setAlignment(ParagraphAlignment.CENTER);
		}
	}

	/**
	 * Only a paragraph or a table may serve as the anchor; the new node becomes its next sibling
	 * under the same parent.
	 */
	private static void insertItem(final Node insertAfterNode, final Node novoNo) {
		if (insertAfterNode.getNodeType() == NodeType.PARAGRAPH || insertAfterNode.getNodeType() == NodeType.TABLE) {
			CompositeNode<?> dstStory = insertAfterNode.getParentNode();
			dstStory.insertAfter(novoNo, insertAfterNode);
		} else {
			throw new IllegalArgumentException("The destination node should be either a paragraph or table.");
		}

	}
}
