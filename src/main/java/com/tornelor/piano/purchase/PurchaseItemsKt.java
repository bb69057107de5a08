/*
 * Checks whether any of the given items has a zero price.
 */
package com.tornelor.piano.purchase;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseItemsKt {
    public static final boolean hasFreeItem(PurchaseItem... purchaseItems) {
        Intrinsics.checkParameterIsNotNull(purchaseItems, "purchaseItems");
        // Stops at the first free item; no arguments gives false, and a null element throws
        // NullPointerException.
        for (PurchaseItem it : purchaseItems) {
            if (it.isFree()) {
                return true;
            }
        }
        return false;
    }
}
