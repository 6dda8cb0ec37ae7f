/*
 * Stand-in for Aspose.Words, written for this project: only the members pelredex calls, doing
 * the work plainly. Applications supply the real Aspose.Words.
 */
package com.aspose.words;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The picture of a shape, read from a file path or URL.
 */
public class ImageData {

	private byte[] imageBytes;

	public void setImage(final String fileNameOrUrl) throws IOException {
		if (fileNameOrUrl.contains("://")) {
			try (InputStream entrada = new URL(fileNameOrUrl).openStream()) {
				imageBytes = entrada.readAllBytes();
			}
		} else {
			imageBytes = Files.readAllBytes(Paths.get(fileNameOrUrl));
		}
	}

	byte[] getImageBytes() {
		return imageBytes;
	}

	void copia(final ImageData outra) {
		imageBytes = outra.imageBytes;
	}
}
