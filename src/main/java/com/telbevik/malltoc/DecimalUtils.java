package com.telbevik.malltoc;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic with a fixed number of places.
 */
public final class DecimalUtils {
    private DecimalUtils() {
    }

    /**
     * dividend / divisor rounded half up to scale places, as plain text: (60, 120, 1) gives "0.5".
     * A zero divisor throws ArithmeticException.
     */
    public static String divide2(double dividend, double divisor, int scale) {
        return BigDecimal.valueOf(dividend)
                .divide(BigDecimal.valueOf(divisor), scale, RoundingMode.HALF_UP)
                .toPlainString();
    }
}
