/*
 * Contract giving purchase items keyed by string, together with the Store they come from.
 */
package com.tornelor.piano.purchase;

import com.tornelor.inapplibrary.Store;

import java.util.Map;

public interface PurchaseCatalog {
    Map<String, PurchaseItem> getItems();

    Store getStore();
}
