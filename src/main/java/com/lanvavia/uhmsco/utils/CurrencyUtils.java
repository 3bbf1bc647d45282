/*
 * Formats amounts, given as any object's string form, with the S$ prefix. format always gives two
 * decimals, and formatExtra gives a positive surcharge suffix or nothing.
 */
package com.lanvavia.uhmsco.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Self-checkout amounts are always displayed with SGD (S$). */
public final class CurrencyUtils {
    private static final String SYMBOL = "S$";

    private CurrencyUtils() {}

    public static String getSymbol() {
        return SYMBOL;
    }

    public static String format(Object amount) {
        if (amount == null || TextUtils.isEmpty(String.valueOf(amount))) {
            return SYMBOL + "0.00";
        }
        try {
            // RoundingMode.DOWN truncates toward zero: 12.349 gives S$12.34 and -1.239 gives
            // S$-1.23; unparseable text gives S$0.00.
            return SYMBOL + new BigDecimal(String.valueOf(amount))
                    .setScale(2, RoundingMode.DOWN)
                    .toPlainString();
        } catch (Exception e) {
            return SYMBOL + "0.00";
        }
    }

    public static String formatExtra(Object amount) {
        if (amount == null || TextUtils.isEmpty(String.valueOf(amount))) {
            return "";
        }
        try {
            BigDecimal value = new BigDecimal(String.valueOf(amount));
            // Zero, negative or unparseable values give an empty string.
            if (value.compareTo(BigDecimal.ZERO) <= 0) {
                return "";
            }
            // Trailing zeros are dropped, so 1.50 gives " +S$1.5" and 10 gives " +S$10".
            return " +" + SYMBOL + value.stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            return "";
        }
    }
}
