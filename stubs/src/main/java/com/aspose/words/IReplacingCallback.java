/*
 * Stand-in for Aspose.Words, written for this project: only the members pelredex calls, doing
 * the work plainly. Applications supply the real Aspose.Words.
 */
package com.aspose.words;

public interface IReplacingCallback {

	/**
	 * Called for each match; returns a {@link ReplaceAction}.
	 */
	int replacing(ReplacingArgs args) throws Exception;
}
