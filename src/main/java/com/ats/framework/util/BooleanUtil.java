package com.ats.framework.util;

/**
 * Funções para facilitar o uso de {@link Boolean}
 */
public class BooleanUtil {

    private BooleanUtil() {
    }

    public static Boolean fromString(final String s) {
        if (NullUtil.isEmpty(s)) {
            return null;
        } else {
            // Only the first character counts, case-insensitively, so "Sim", "true", "yes" and "1"
            // give true. Any other non-empty text gives false.
            final char c = Character.toUpperCase(s.charAt(0));
            return c == 'S' || c == 'T' || c == 'Y' || c == '1';
        }
    }

    /**
     * @return {@code b} ou true se {@code b} nulo
     */
    public static boolean defaultTrue(final Boolean b) {
        if (b == null) {
            return true;
        } else {
            return b;
        }
    }

}
