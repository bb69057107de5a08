// Stand-in for the store's billing service: it lists each asked SKU at one plain price and answers unpaid (no owned items, every purchase ends cancelled) unless a test's own call grants an item or the next purchase.
package com.android.vending.billing;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StoreBillingService {
    public static final int RESPONSE_OK = 0;
    public static final int RESPONSE_ITEM_NOT_OWNED = 8;

    private static final StoreBillingService INSTANCE = new StoreBillingService();
    // purchase token -> purchase data
    private final Map<String, JSONObject> owned = new LinkedHashMap<>();
    private boolean approveNextPurchase;
    private int orders;

    private StoreBillingService() {
    }

    public static StoreBillingService connect(Context context) {
        return INSTANCE;
    }

    /** Owned purchases of one item type, each as its purchase data JSON. */
    public synchronized List<String> getPurchases(String itemType) {
        List<String> result = new ArrayList<>();
        for (JSONObject purchase : owned.values()) {
            if (itemType.equals(purchase.optString("itemType"))) result.add(purchase.toString());
        }
        return result;
    }

    /** Details of the given SKUs, each listed at one plain price (owning one is still only a test's grant). */
    public List<String> getSkuDetails(String itemType, List<String> skus) {
        List<String> result = new ArrayList<>();
        for (String sku : skus) {
            try {
                result.add(new JSONObject().put("productId", sku).put("type", itemType).put("title", sku)
                        .put("price", "$1.99").put("price_amount_micros", 1990000L).put("price_currency_code", "USD").toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return result;
    }

    /** Buys a SKU: null when the purchase is cancelled, else the new purchase's data JSON. */
    public synchronized String buy(String sku, String itemType, String developerPayload) {
        if (!approveNextPurchase) return null;
        approveNextPurchase = false;
        return add(sku, itemType, developerPayload).toString();
    }

    public synchronized int consume(String purchaseToken) {
        return owned.remove(purchaseToken) != null ? RESPONSE_OK : RESPONSE_ITEM_NOT_OWNED;
    }

    private JSONObject add(String sku, String itemType, String developerPayload) {
        orders++;
        try {
            JSONObject purchase = new JSONObject().put("orderId", "order." + orders).put("productId", sku)
                    .put("itemType", itemType).put("purchaseToken", "token." + orders)
                    .put("developerPayload", developerPayload == null ? "" : developerPayload);
            owned.put("token." + orders, purchase);
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Test hook: the account owns this SKU. */
    public static void grantOwnedItem(String sku, String itemType) {
        synchronized (INSTANCE) {
            INSTANCE.add(sku, itemType, "");
        }
    }

    /** Test hook: the next purchase is paid instead of cancelled. */
    public static void approveNextPurchase() {
        synchronized (INSTANCE) {
            INSTANCE.approveNextPurchase = true;
        }
    }

    /** Test hook: back to an account that owns nothing. */
    public static void reset() {
        synchronized (INSTANCE) {
            INSTANCE.owned.clear();
            INSTANCE.approveNextPurchase = false;
        }
    }
}
