/*
 * Holds one process-wide Locale, English until setLocale replaces it, used by the fixed-pattern
 * date formatters.
 */
package com.cynolix.marypappins.util;

import java.util.Locale;

/**
 * Get/Set locale
 */

public class AppLocale {
    private static Locale locale = Locale.ENGLISH;

    public static synchronized void setLocale(Locale loc) {
        locale = loc;
    }

    public static Locale getLocale() {
        return locale;
    }

}
