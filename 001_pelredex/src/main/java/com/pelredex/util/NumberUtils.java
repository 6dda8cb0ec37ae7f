/*
 * Static text check: containsOnlyNumber accepts only the ASCII digits 0-9, so "007" passes while
 * "-5", "1.0", "" and null fail.
 */
package com.pelredex.util;

/**
 * <p>Verificações de números em texto</p>
 *
 *
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    /**
     * <p>Verdadeiro apenas para um texto não vazio formado só por dígitos</p>
     *
     * @param conteudo
     * @return
     */
    public static boolean containsOnlyNumber(final String conteudo) {
        return conteudo != null && conteudo.matches("[0-9]+");
    }
}
