package com.pelredex.util;

/**
 * <p>Classe responsavel em fazer um delay se necessario continua</p>
 *
 *
 */
public final class SleepUtils {

    /**
     * Holds 1000, the milliseconds per second: pauseSeconds(3) sleeps 3000 ms.
     */
    public static final long ONE_THOUSAND = 1000L;
    public static final int SIXTY = 60;

    private SleepUtils() {
    }

    /**
     * <p>Cria um pause em segundos</p>
     *
     * @param segundos
     */
    public static void pauseSeconds(final int segundos) {
        try {
            Thread.sleep(segundos * ONE_THOUSAND);
        } catch (InterruptedException ex) {
            LogUtils.generate(ex);
            // Restores the interrupt flag so callers can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * <p>Cria um pause em minutos</p>
     *
     * @param minutes
     */
    public static void pauseMinutes(final int minutes) {
        try {
            // pauseMinutes(2) sleeps 2 * 60 * 1000 = 120000 ms. The product becomes long at the
            // ONE_THOUSAND step.
            Thread.sleep(minutes * SIXTY * ONE_THOUSAND);
        } catch (InterruptedException ex) {
            LogUtils.generate(ex);
            Thread.currentThread().interrupt();
        }
    }
}
