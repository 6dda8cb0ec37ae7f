/*
 * Static formatters using pt-BR symbols, with a dot grouping thousands and a comma before
 * decimals: formataMoeda(new BigDecimal("1234.5")) gives "1.234,50" and formataInteiro(1234567)
 * gives "1.234.567".
 */
package com.pelredex.util.br;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * <p>Formatação de números no padrão brasileiro (1.234,56)</p>
 *
 *
 */
public final class FormataNumeroUtils {

    private static final DecimalFormatSymbols PT_BR = DecimalFormatSymbols.getInstance(new Locale("pt", "BR"));

    private FormataNumeroUtils() {
    }

    public static String formataMoeda(final BigDecimal valor) {
        // A fresh DecimalFormat is built per call because DecimalFormat keeps mutable state and is
        // not meant to be shared between threads.
        return new DecimalFormat("#,##0.00", PT_BR).format(valor);
    }

    public static String formataInteiro(final Number valor) {
        return new DecimalFormat("#,##0", PT_BR).format(valor);
    }
}
