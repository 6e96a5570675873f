package com.telbevik.malltoc;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Compares two prices given as strings: "8", "8.0" and "8.00" are the same price. Two missing
 * prices are the same; one missing and one given are not; text that is not a number is compared
 * as text.
 */
public final class PriceComparator {
    private PriceComparator() {
    }

    public interface Checker {
        boolean isSamePrice(String first, String second);
    }

    public static final Checker DEFAULT = new Checker() {
        @Override
        public boolean isSamePrice(String first, String second) {
            if (TextUtils.isEmpty(first) || TextUtils.isEmpty(second)) {
                return TextUtils.isEmpty(first) && TextUtils.isEmpty(second);
            }
            try {
                return new BigDecimal(first.trim()).compareTo(new BigDecimal(second.trim())) == 0;
            } catch (NumberFormatException e) {
                return first.equals(second);
            }
        }
    };
}
