package com.tornelor.piano.purchase;

import kotlin.d.b.k;

public final class PurchaseItemsKt {
    /**
     * True as soon as one item has a zero price; an empty argument list gives false.
     */
    public static final boolean hasFreeItem(PurchaseItem... purchaseItems) {
        k.b(purchaseItems, "purchaseItems");
        for (PurchaseItem it : purchaseItems) {
            if (it.isFree()) {
                return true;
            }
        }
        return false;
    }
}
