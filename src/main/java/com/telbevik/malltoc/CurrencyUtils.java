package com.telbevik.malltoc;

/**
 * Money shown to the user: the shop sells in Chinese yuan.
 */
public final class CurrencyUtils {

    private CurrencyUtils() {
    }

    /**
     * The symbol put before a price, as in "¥12.5".
     */
    public static String getCurrencySymbol() {
        return "¥";
    }
}
