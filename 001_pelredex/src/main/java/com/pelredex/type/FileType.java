/*
 * Each constant is fixed at construction to the HTTP Content-Type string that getContentType
 * returns; DOC uses the generic binary type, so any format can be sent.
 */
package com.pelredex.type;

public enum FileType {

	/**
	 * arquivo pdf
	 */
	PDF("application/pdf"),

	/**
	 * planilha excel (servida com nome .xlsx)
	 */
	EXCEL("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),

	/**
	 * documento para download, de qualquer formato
	 */
	DOC("application/octet-stream");

	private final String contentType;

	FileType(final String contentType) {
		this.contentType = contentType;
	}

	/**
	 * Content-Type do HTTP
	 */
	public String getContentType() {
		return contentType;
	}

}
