/*
 * Treats a null Product the same as one whose subscription type is UNDEFINED.
 */
package com.tornelor.piano.features;

public final class ProductKt {
    public static final boolean isNullOrUndefined(Product product) {
        return product == null || product.getSubscriptionType() == Product.Type.UNDEFINED;
    }
}
