/*
 * Describes an in-app item from the config and passes its store id and derived store type up to
 * PurchaseDescr. It redeclares productType, so the config's product type and the store type live
 * in two fields with one name.
 */
package com.bellatix.appinnit.billing;

/**
 * An in-app item declared in the config: its store id, the product type it unlocks, its kind of
 * in-app and its order.
 */
public final class PurchaseItem extends PurchaseDescr {
    public final String productId;
    /**
     * Hides PurchaseDescr.productType. Through a PurchaseItem reference this field is the config's
     * type; through a PurchaseDescr reference the name means the store type set in the
     * constructor.
     */
    public final String productType;
    public final String inAppType;
    public final int order;

    /**
     * The store type (PurchaseDescr's) comes from in_app_type: "subs" is the store's subscription,
     * any other kind an in-app item.
     */
    public PurchaseItem(String productId, String productType, String inAppType, int order) {
        // For example, in_app_type "subs" gives the store type "subscription", while "inapp"
        // passes through as "inapp".
        super(productId, "subs".equals(inAppType) ? "subscription" : inAppType);
        this.productId = productId;
        this.productType = productType;
        this.inAppType = inAppType;
        this.order = order;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PurchaseItem)) return false;
        PurchaseItem other = (PurchaseItem) o;
        // Equality uses this class's productType, not the store type. Equal items also get equal
        // hashes, since hashCode uses a subset of these fields.
        return productId.equals(other.productId) && productType.equals(other.productType)
                && inAppType.equals(other.inAppType) && order == other.order;
    }

    @Override
    public int hashCode() {
        return (productId.hashCode() * 31 + productType.hashCode()) * 31 + order;
    }

    @Override
    public String toString() {
        return "PurchaseItem{" + productId + ", " + productType + ", " + inAppType + ", " + order + '}';
    }
}
