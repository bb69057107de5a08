/*
 * Parses a product's listing JSON once, at construction, into fixed fields. The sku stays
 * package-private, while the title, display price, price in micros, currency code and free trial
 * period are public.
 */
package com.tornelor.inapplibrary.google.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Store listing of one product: title, price and, for subscriptions, the free trial period.
 */
public final class SkuDetails {
    private final String sku;
    private final String title;
    private final String price;
    private final long priceMicros;
    private final String currencyCode;
    private final String freeTrialPeriod;

    /**
     * A missing string key gives an empty string and a missing price_amount_micros gives 0, so
     * only text that is not a JSON object throws.
     */
    SkuDetails(String skuDetails) throws JSONException {
        JSONObject json = new JSONObject(skuDetails);
        this.sku = json.optString("productId");
        this.title = json.optString("title");
        this.price = json.optString("price");
        this.priceMicros = json.optLong("price_amount_micros");
        this.currencyCode = json.optString("price_currency_code");
        this.freeTrialPeriod = json.optString("freeTrialPeriod");
    }

    final String getSku() {
        return sku;
    }

    public final String getTitle() {
        return title;
    }

    public final String getPriceString() {
        return price;
    }

    public final long getPriceMicros() {
        return priceMicros;
    }

    /**
     * Converts micros to whole units as a float: 1990000 micros gives 1.99. A float holds only
     * about seven significant digits, so getPriceMicros is exact where this is not.
     */
    public final float getPriceAmount() {
        return priceMicros / 1000000f;
    }

    public final String getPriceCurrencyCode() {
        return currencyCode;
    }

    public final String getFreeTrialPeriod() {
        return freeTrialPeriod;
    }
}
