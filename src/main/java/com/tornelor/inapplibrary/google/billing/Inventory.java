/*
 * Two SKU-keyed maps filled by IabHelper; only the package-private methods change them.
 */
package com.tornelor.inapplibrary.google.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Owned purchases and product details, by SKU, as a query found them.
 */
public final class Inventory {
    private final Map<String, SkuDetails> skuMap = new HashMap<>();
    private final Map<String, Purchase> purchaseMap = new HashMap<>();

    /**
     * Both getters return null for a SKU that is absent.
     */
    public final SkuDetails getSkuDetails(String sku) {
        return skuMap.get(sku);
    }

    public final Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    public final List<Purchase> getAllPurchases() {
        // Returns a copy, so changing the returned list leaves the inventory alone; the order
        // follows the HashMap, not purchase time.
        return new ArrayList<>(purchaseMap.values());
    }

    final void addSkuDetails(SkuDetails details) {
        skuMap.put(details.getSku(), details);
    }

    final void addPurchase(Purchase purchase) {
        // A second purchase of the same SKU replaces the first.
        purchaseMap.put(purchase.getSku(), purchase);
    }

    final void erasePurchase(String sku) {
        purchaseMap.remove(sku);
    }
}
