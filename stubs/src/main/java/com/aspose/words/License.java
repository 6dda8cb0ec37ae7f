/*
 * Stand-in for Aspose.Words, written for this project: only the members pelredex calls, doing
 * the work plainly. Applications supply the real Aspose.Words.
 */
package com.aspose.words;

/**
 * The licence check: this stand-in has no licence to grant, so every licence is refused.
 */
public class License {

	/**
	 * Aspose.Words instead applies a licence it finds valid.
	 */
	public void setLicense(final String licenseName) throws Exception {
		throw new IllegalStateException("Licença recusada: " + licenseName);
	}
}
