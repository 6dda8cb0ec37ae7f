/*
 * Stand-in for Aspose.Words, written for this project: only the members pelredex calls, doing
 * the work plainly. Applications supply the real Aspose.Words.
 */
package com.aspose.words;

import java.awt.Color;

/**
 * A picture or a text drawing (WordArt) placed in a paragraph.
 */
public class Shape extends Node {

	private final int shapeType;

	private final ImageData imageData = new ImageData();

	private final TextPath textPath = new TextPath();

	private final Fill fill = new Fill();

	private Color strokeColor = Color.BLACK;

	private int wrapType = WrapType.INLINE;

	private double width;

	private double height;

	private double rotation;

	private int relativeHorizontalPosition;

	private int relativeVerticalPosition;

	private int verticalAlignment;

	private int horizontalAlignment;

	public Shape(final DocumentBase document, final int shapeType) {
		// The node type is 0 here, whereas Aspose.Words reports NodeType.SHAPE.
		super(document, 0);
		this.shapeType = shapeType;
	}

	public ImageData getImageData() {
		return imageData;
	}

	public TextPath getTextPath() {
		return textPath;
	}

	public Fill getFill() {
		return fill;
	}

	public void setStrokeColor(final Color strokeColor) {
		this.strokeColor = strokeColor;
	}

	public void setWrapType(final int wrapType) {
		this.wrapType = wrapType;
	}

	public void setWidth(final double width) {
		this.width = width;
	}

	public void setHeight(final double height) {
		this.height = height;
	}

	public void setRotation(final double rotation) {
		this.rotation = rotation;
	}

	public void setRelativeHorizontalPosition(final int relativeHorizontalPosition) {
		this.relativeHorizontalPosition = relativeHorizontalPosition;
	}

	public void setRelativeVerticalPosition(final int relativeVerticalPosition) {
		this.relativeVerticalPosition = relativeVerticalPosition;
	}

	public void setVerticalAlignment(final int verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
	}

	public void setHorizontalAlignment(final int horizontalAlignment) {
		this.horizontalAlignment = horizontalAlignment;
	}

	double getWidth() {
		return width;
	}

	double getHeight() {
		return height;
	}

	double getRotation() {
		return rotation;
	}

	@Override
	public Node deepClone(final boolean isCloneChildren) {
		// The text path's font family is not copied and isCloneChildren is ignored, whereas
		// Aspose.Words clones every property of the shape.
		final Shape copia = new Shape(getDocument(), shapeType);
		copia.imageData.copia(imageData);
		copia.textPath.setText(textPath.getText());
		copia.textPath.setBold(textPath.isBold());
		copia.fill.setColor(fill.getColor());
		copia.strokeColor = strokeColor;
		copia.wrapType = wrapType;
		copia.width = width;
		copia.height = height;
		copia.rotation = rotation;
		copia.relativeHorizontalPosition = relativeHorizontalPosition;
		copia.relativeVerticalPosition = relativeVerticalPosition;
		copia.verticalAlignment = verticalAlignment;
		copia.horizontalAlignment = horizontalAlignment;
		return copia;
	}
}
