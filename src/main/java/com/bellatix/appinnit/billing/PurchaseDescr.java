/*
 * Immutable pair of a product's store id and type, the part that PurchaseItem hands to its
 * superclass.
 */
package com.bellatix.appinnit.billing;

/**
 * A product the app sells: its store id and its type.
 */
public class PurchaseDescr {
    public final String id;
    public final String productType;

    public PurchaseDescr(String id, String productType) {
        this.id = id;
        this.productType = productType;
    }
}
