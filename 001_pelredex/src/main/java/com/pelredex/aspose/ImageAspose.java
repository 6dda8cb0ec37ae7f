/*
 * Holds an image path plus its height and width, kept as strings that ReplaceImage parses as
 * integers when it inserts the image in place of a marker.
 */
package com.pelredex.aspose;

/**
 * Classe que representa uma imagem a ser inserida no WORD.
 * 
 */
public class ImageAspose {

	private String file;

	private String height = "42";

	private String width = "43";

	public ImageAspose withFile(String file) {

		this.file = file;
		return this;

	}

	public ImageAspose withHeight(String height) {

		this.height = height;
		return this;

	}

	public ImageAspose withWidth(String width) {

		this.width = width;
		return this;

	}

	public String getFile() {
		return file;
	}

	public String getHeight() {
		return height;
	}

	public String getWidth() {
		return width;
	}

}
