/*
 * Immutable value that pairs a required purchase source with optional params, and PurchaseEvent's
 * factories read both fields from it. equals, hashCode and toString cover both fields, so two
 * infos with the same source and params are interchangeable as map keys or in comparisons.
 */
package com.tornelor.piano.analytics.purchase_event;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseInfo {
    private final PurchaseParams params;
    private final PurchaseSource source;

    public PurchaseInfo(PurchaseSource purchaseSource, PurchaseParams purchaseParams) {
        Intrinsics.checkParameterIsNotNull(purchaseSource, "source");
        // Only the source is checked; a null params is kept as null.
        this.source = purchaseSource;
        this.params = purchaseParams;
    }

    public final PurchaseSource getSource() {
        return this.source;
    }

    public final PurchaseParams getParams() {
        return this.params;
    }

    // Leaves the params unset.
    public PurchaseInfo(PurchaseSource purchaseSource, PurchaseParams purchaseParams, int i) {
        // Both the passed params and the int are discarded, so the result equals new
        // PurchaseInfo(source, null).
        this(purchaseSource, null);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PurchaseInfo) {
                PurchaseInfo purchaseInfo = (PurchaseInfo) obj;
                // Uses null-safe equality, so two infos with null params and equal sources are
                // equal.
                if (Intrinsics.areEqual((Object) this.source, (Object) purchaseInfo.source) && Intrinsics.areEqual((Object) this.params, (Object) purchaseInfo.params)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        PurchaseSource purchaseSource = this.source;
        int i = 0;
        // The hash is h(source)*31 + h(params), with null counting as 0, which matches equals.
        int hashCode = (purchaseSource != null ? purchaseSource.hashCode() : 0) * 31;
        PurchaseParams purchaseParams = this.params;
        if (purchaseParams != null) {
            i = purchaseParams.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public final String toString() {
        return "PurchaseInfo(source=" + this.source + ", params=" + this.params + ")";
    }
}
