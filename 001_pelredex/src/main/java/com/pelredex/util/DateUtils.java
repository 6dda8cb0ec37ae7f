/*
 * Static conversions from java.util.Date that go through the JVM's default time zone, so the same
 * instant can land on a different day under another zone setting; a null Date throws
 * NullPointerException.
 */
package com.pelredex.util;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Date;

/**
 * <p>Conversões de Date para as classes de java.time no fuso do sistema</p>
 *
 *
 */
public final class DateUtils {

    private DateUtils() {
    }

    public static LocalDate toLocalDate(final Date data) {
        return data.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    public static LocalDateTime toLocalDateTimeStartOfDay(final Date data) {
        return toLocalDate(data).atStartOfDay();
    }

    public static LocalDateTime toLocalDateTimeEndOfDay(final Date data) {
        // LocalTime.MAX is 23:59:59.999999999, the last instant of that day.
        return toLocalDate(data).atTime(LocalTime.MAX);
    }
}
