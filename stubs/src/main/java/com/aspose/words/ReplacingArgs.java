/*
 * Stand-in for Aspose.Words, written for this project: only the members pelredex calls, doing
 * the work plainly. Applications supply the real Aspose.Words.
 */
package com.aspose.words;

public class ReplacingArgs {

	private final Node matchNode;

	private String replacement;

	ReplacingArgs(final Node matchNode, final String replacement) {
		this.matchNode = matchNode;
		this.replacement = replacement;
	}

	/**
	 * The run where the match starts.
	 */
	public Node getMatchNode() {
		return matchNode;
	}

	public void setReplacement(final String replacement) {
		this.replacement = replacement;
	}

	/**
	 * Package-private here, while Aspose.Words makes this getter public.
	 */
	String getReplacement() {
		return replacement;
	}
}
