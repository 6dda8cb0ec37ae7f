/*
 * Static e-mail check against one pattern that is compiled once and shared by every call.
 */
package com.pelredex.util;

import java.util.regex.Pattern;

/**
 * <p>Validação de e-mail</p>
 *
 *
 */
public final class EmailUtils {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");

    private EmailUtils() {
    }

    /**
     * <p>Falso para nulo ou vazio; o e-mail é verificado sem espaços nas pontas</p>
     *
     * @param email
     * @return
     */
    public static boolean isValid(final String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }
}
