/*
 * Computes a sale amount from a weight in grams and a unit price, parsing both leniently and
 * truncating the result to cents.
 */
package com.lanvavia.uhmsco.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class WeightPriceUtils {
    private WeightPriceUtils() {
    }

    public static boolean isKgUnit(String unit) {
        return unit != null && unit.equalsIgnoreCase("kg");
    }

    // Quantity is in grams; the price is per kilogram for "kg", otherwise per 500 g.
    public static BigDecimal calcAmount(String quantity, String pricePerUnit, String unit) {
        BigDecimal qty = safeDecimal(quantity);
        BigDecimal price = safeDecimal(pricePerUnit);
        // Example: 1250 g at 12.99 per kg gives 16237.5 / 1000 = 16.2375, truncated to 16.23.
        // Otherwise 1250 / 500 = 2.5000, times 12.99 = 32.475, truncated to 32.47.
        if (isKgUnit(unit)) {
            return qty.multiply(price)
                    .divide(new BigDecimal("1000"), 4, RoundingMode.HALF_UP)
                    .setScale(2, RoundingMode.DOWN);
        }
        return qty.divide(new BigDecimal("500"), 4, RoundingMode.HALF_UP)
                .multiply(price)
                .setScale(2, RoundingMode.DOWN);
    }

    /**
     * Empty, null or unparsable text counts as zero, so bad input yields 0.00 instead of an
     * exception.
     */
    private static BigDecimal safeDecimal(String value) {
        if (TextUtils.isEmpty(value)) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(value);
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }
}
