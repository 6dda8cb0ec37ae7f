/*
 * Maps button severity levels to the space-separated CSS class string applied to small action
 * buttons.
 */
package com.pelredex.type;

public enum StyleClassButtonActionType {

	DANGER("btn btn-danger btn-sm"),
	ERROR("btn btn-error btn-sm"),
	INFORMATION("btn btn-info btn-sm"),
	SUCCESS("btn btn-success btn-sm"),
	WARNING("btn btn-warning btn-sm");

	private String clazzCss;

	private StyleClassButtonActionType(final String clazzCss) {
		this.clazzCss = clazzCss;
	}

	public String getClazzCss() {
		return this.clazzCss;
	}

}
