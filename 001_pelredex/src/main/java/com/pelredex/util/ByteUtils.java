/*
 * Static helper that drains an InputStream into a byte array.
 */
package com.pelredex.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * <p>Leitura de bytes</p>
 *
 *
 */
public final class ByteUtils {

    private ByteUtils() {
    }

    /**
     * <p>Lê o stream até o fim e o fecha; stream nulo devolve null</p>
     *
     * @param stream
     * @return
     * @throws IOException
     */
    public static byte[] getByte(final InputStream stream) throws IOException {
        if (stream == null) {
            return null;
        }
        // Try-with-resources closes the caller's stream even when reading throws, so the stream is
        // unusable afterwards; an empty stream gives a zero-length array, unlike null input.
        try (InputStream entrada = stream) {
            return entrada.readAllBytes();
        }
    }
}
