/*
 * Models one purchasable product: sku and active are fixed at construction, while type, currency,
 * price, localized price and the purchased flag can change later, the last four through
 * updateFromStore. Items start with an empty localized price and purchased set to false, and
 * equality and hashing use only the sku.
 */
package com.tornelor.piano.purchase;

import com.tornelor.inapplibrary.IaProduct;
import com.tornelor.inapplibrary.Store;
import com.tornelor.piano.features.Product;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseItem {
    private final String sku;
    private final boolean active;
    private Product.Type type;
    private String currency;
    private float price;
    private String localizedPrice;
    private boolean purchased;

    public static final Companion Companion = new Companion((byte) 0);

    public final String getSku() {
        return this.sku;
    }

    public final boolean isActive() {
        return this.active;
    }

    private PurchaseItem(String sku, boolean active, Product.Type type, String currency, float price) {
        Intrinsics.checkParameterIsNotNull(sku, "sku");
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(currency, "currency");
        this.sku = sku;
        this.active = active;
        this.type = type;
        this.currency = currency;
        this.price = price;
        // Starts empty so that getLocalizedPrice falls back to "$" until a store price arrives.
        this.localizedPrice = "";
    }

    public final void setType(Product.Type type) {
        Intrinsics.checkParameterIsNotNull(type, "<set-?>");
        this.type = type;
    }

    public final Product.Type getType() {
        return this.type;
    }

    public final String getCurrency() {
        return this.currency;
    }

    public final float getPrice() {
        return this.price;
    }

    public final String getLocalizedPrice() {
        // Example: before any store update localizedPrice is "", so "$" is returned; once
        // updateFromStore copies a store price string, that string is returned instead.
        String str = this.localizedPrice;
        if (!Intrinsics.areEqual((Object) str, (Object) "")) {
            str = this.localizedPrice;
        } else {
            str = "$";
        }
        return str;
    }

    public final boolean isFree() {
        // Exact float comparison with zero; items built by the public constructor start at 0.0f
        // and so count as free until updateFromStore sets a store price.
        return this.price == 0.0f;
    }

    public final boolean isPurchased() {
        return this.purchased;
    }

    public final boolean hasType() {
        return this.type != Product.Type.UNDEFINED;
    }

    public final void updateFromStore(Product product, Store store) {
        Intrinsics.checkParameterIsNotNull(product, "product");
        // A null store, or a store with no product for the sku, leaves every field unchanged; the
        // sku looked up is the Product's, not this item's.
        if (store != null) {
            IaProduct findProduct = store.findProduct(product.getSku());
            if (findProduct != null) {
                this.currency = findProduct.getCurrency();
                this.price = findProduct.getPriceAmount();
                this.localizedPrice = findProduct.getPrice();
                // All four fields are overwritten together from the same store product.
                this.purchased = findProduct.isBought();
            }
        }
    }

    @Override
    public final boolean equals(Object other) {
        String str = this.sku;
        Object obj = other instanceof PurchaseItem ? other : null;
        PurchaseItem purchaseItem = (PurchaseItem) obj;
        // Any argument that is not a PurchaseItem becomes null here and so compares unequal, since
        // sku is never null.
        return Intrinsics.areEqual((Object) str, (Object) (purchaseItem != null ? purchaseItem.sku : null));
    }

    @Override
    public final int hashCode() {
        return this.sku.hashCode();
    }

    // Bit 4 selects the default type, bit 8 the default currency; the price always starts at zero.
    public PurchaseItem(String sku, boolean active, Product.Type type, String currency, float price, int defaultConstructorMarker) {
        // Example: a marker of 12 sets both bits, giving UNDEFINED and "$"; a marker of 0 keeps
        // the passed type and currency, and a null type then throws in the private constructor.
        this(sku, active,
                (defaultConstructorMarker & 4) != 0 ? Product.Type.UNDEFINED : type,
                (defaultConstructorMarker & 8) != 0 ? "$" : currency,
                0.0f);
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(byte b) {
            this();
        }
    }
}
