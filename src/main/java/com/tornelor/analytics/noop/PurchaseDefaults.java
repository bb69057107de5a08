/*
 * Shared constants for purchases with no real price: a zero amount and the US dollar currency,
 * both created once when the class loads.
 */
package com.tornelor.analytics.noop;

import java.math.BigDecimal;
import java.util.Currency;

public final class PurchaseDefaults {
    private static final BigDecimal zeroAmount = BigDecimal.ZERO;
    private static final Currency defaultCurrency = Currency.getInstance("USD");

    public static final BigDecimal getZeroAmount() {
        return zeroAmount;
    }

    public static final Currency getDefaultCurrency() {
        return defaultCurrency;
    }
}
