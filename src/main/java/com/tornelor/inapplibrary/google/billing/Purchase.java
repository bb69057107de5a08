/*
 * Parses one purchase's JSON text into its order id, product id and purchase token; only the order
 * id is readable outside the package.
 */
package com.tornelor.inapplibrary.google.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One owned item, read from the store's purchase data.
 */
public final class Purchase {
    private final String orderId;
    private final String sku;
    private final String token;

    /**
     * optString turns a missing key into an empty string, so only text that is not a JSON object
     * makes the constructor throw.
     */
    Purchase(String itemType, String purchaseData) throws JSONException {
        JSONObject json = new JSONObject(purchaseData);
        this.orderId = json.optString("orderId");
        this.sku = json.optString("productId");
        this.token = json.optString("purchaseToken");
    }

    public final String getOrderId() {
        return orderId;
    }

    final String getSku() {
        return sku;
    }

    final String getToken() {
        return token;
    }
}
