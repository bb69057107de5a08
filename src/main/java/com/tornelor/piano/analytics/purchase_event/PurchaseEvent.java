/*
 * Builds purchase analytics events that tie a purchase source and optional params to an in-app
 * product. Callers start from a PurchaseInfo. When a real IaProduct is at hand, create,
 * createWithIap and createIapForPurchase wrap it directly. fromSongInfo, and create with a null
 * product, go through buildFromSongInfo, which makes an IaProduct from an optional PurchaseItem
 * and uses empty strings, a zero price and an inactive flag for anything missing. The event is a
 * value type: equals, hashCode and toString all cover source, params and product.
 */
package com.tornelor.piano.analytics.purchase_event;

import com.tornelor.inapplibrary.IaProduct;
import com.tornelor.piano.features.Product;
import com.tornelor.piano.purchase.PurchaseItem;
import com.tornelor.piano.util.ValueUtils;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseEvent {
    public static final Companion Companion = new Companion();
    private final PurchaseParams params;
    private final IaProduct product;
    private final PurchaseSource source;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Shared path for every factory that already has a product; it copies source and params
         * unchanged from the info.
         */
        private static PurchaseEvent createEvent(PurchaseInfo purchaseInfo, IaProduct iaProduct) {
            return new PurchaseEvent(purchaseInfo.getSource(), purchaseInfo.getParams(), iaProduct);
        }

        // Always builds the event without a purchase item.
        public static PurchaseEvent fromSongInfo$default(Companion companion, PurchaseInfo purchaseInfo, PurchaseItem purchaseItem, int i) {
            return companion.fromSongInfo(purchaseInfo, null);
        }

        /**
         * purchaseItem may be null, in which case the built product has an empty sku and currency,
         * price 0, subscription type and flag 0.
         */
        public static PurchaseEvent fromSongInfo(PurchaseInfo purchaseInfo, PurchaseItem purchaseItem) {
            Intrinsics.checkParameterIsNotNull(purchaseInfo, "purchaseInfo");
            return buildFromSongInfo(purchaseInfo, purchaseItem);
        }

        /**
         * Chooses the path by product: a non-null product is wrapped as is, and a null one is
         * replaced by a product built from the info with no purchase item.
         */
        public static PurchaseEvent create(PurchaseInfo purchaseInfo, IaProduct iaProduct) {
            Intrinsics.checkParameterIsNotNull(purchaseInfo, "purchaseInfo");
            if (iaProduct != null) {
                return createEvent(purchaseInfo, iaProduct);
            }
            return buildFromSongInfo(purchaseInfo, null);
        }

        /**
         * Same result as createIapForPurchase; both fail on a null info or product instead of
         * falling back like create.
         */
        public final PurchaseEvent createWithIap(PurchaseInfo purchaseInfo, IaProduct iaProduct) {
            Intrinsics.checkParameterIsNotNull(purchaseInfo, "purchaseInfo");
            Intrinsics.checkParameterIsNotNull(iaProduct, "iaProduct");
            return createEvent(purchaseInfo, iaProduct);
        }

        public final PurchaseEvent createIapForPurchase(PurchaseInfo purchaseInfo, IaProduct iaProduct) {
            Intrinsics.checkParameterIsNotNull(purchaseInfo, "purchaseInfo");
            Intrinsics.checkParameterIsNotNull(iaProduct, "iaProduct");
            return createEvent(purchaseInfo, iaProduct);
        }
    }

    /**
     * Static shortcut to Companion.createWithIap, so a null product fails here too.
     */
    public static final PurchaseEvent ofProduct(PurchaseInfo purchaseInfo, IaProduct iaProduct) {
        return Companion.createWithIap(purchaseInfo, iaProduct);
    }

    /**
     * Static shortcut to Companion.createIapForPurchase.
     */
    public static final PurchaseEvent ofIapProduct(PurchaseInfo purchaseInfo, IaProduct iaProduct) {
        return Companion.createIapForPurchase(purchaseInfo, iaProduct);
    }

    public final PurchaseSource getSource() {
        return this.source;
    }

    public final PurchaseParams getParams() {
        return this.params;
    }

    public final IaProduct getProduct() {
        return this.product;
    }

    /**
     * Source and product must be non-null; params is not checked and may be null, as PurchaseInfo
     * allows.
     */
    public PurchaseEvent(PurchaseSource purchaseSource, PurchaseParams purchaseParams, IaProduct iaProduct) {
        Intrinsics.checkParameterIsNotNull(purchaseSource, "source");
        Intrinsics.checkParameterIsNotNull(iaProduct, "product");
        this.source = purchaseSource;
        this.params = purchaseParams;
        this.product = iaProduct;
    }

    /**
     * Events are equal when source, params and product all match under null-safe comparison, so
     * the result depends on those types' own equals.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PurchaseEvent) {
                PurchaseEvent purchaseEvent = (PurchaseEvent) obj;
                if (Intrinsics.areEqual((Object) this.source, (Object) purchaseEvent.source) && Intrinsics.areEqual((Object) this.params, (Object) purchaseEvent.params) && Intrinsics.areEqual((Object) this.product, (Object) purchaseEvent.product)) {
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
        // Folds the hashes with 31, giving (h(source)*31 + h(params))*31 + h(product), where a
        // null field counts as 0; this stays consistent with equals.
        int hashCode = (purchaseSource != null ? purchaseSource.hashCode() : 0) * 31;
        PurchaseParams purchaseParams = this.params;
        int hashCode2 = (hashCode + (purchaseParams != null ? purchaseParams.hashCode() : 0)) * 31;
        IaProduct iaProduct = this.product;
        if (iaProduct != null) {
            i = iaProduct.hashCode();
        }
        return hashCode2 + i;
    }

    @Override
    public final String toString() {
        return "PurchaseEvent(source=" + this.source + ", params=" + this.params + ", product=" + this.product + ")";
    }

    /**
     * Makes the product from the item's fields, replacing each one that is absent with a default
     * so that the IaProduct constructor never sees a null sku, currency or price.
     */
    private static PurchaseEvent buildFromSongInfo(PurchaseInfo purchaseInfo, PurchaseItem purchaseItem) {
        PurchaseSource source = purchaseInfo.getSource();
        PurchaseParams params = purchaseInfo.getParams();
        // A missing item and a missing sku both end up as an empty string; currency is handled the
        // same way below.
        String sku = purchaseItem != null ? purchaseItem.getSku() : null;
        if (sku == null) {
            sku = "";
        }
        String currency = purchaseItem != null ? purchaseItem.getCurrency() : null;
        if (currency == null) {
            currency = "";
        }
        Number number = purchaseItem != null ? Float.valueOf(purchaseItem.getPrice()) : null;
        // With no item the price becomes 0.0f; otherwise the item's price is used as is.
        float floatValue = ValueUtils.orDefault(number, (Number) Float.valueOf(0.0f)).floatValue();
        Product.Type itemType = purchaseItem != null ? purchaseItem.getType() : null;
        // Only an UNLIMITED item maps to NON_CONSUMABLE. Every other type, and a null item, maps
        // to SUBSCRIPTION.
        IaProduct.ProductType productType = itemType == Product.Type.UNLIMITED ? IaProduct.ProductType.NON_CONSUMABLE : IaProduct.ProductType.SUBSCRIPTION;
        Boolean active = purchaseItem != null ? Boolean.valueOf(purchaseItem.isActive()) : null;
        // Encodes active as 1L and inactive or absent as 0L.
        long activeFlag = ValueUtils.orDefault(active, false) ? 1L : 0L;
        // 106 marks the arguments left at their default values.
        IaProduct iaProduct = new IaProduct(sku, false, productType, null, floatValue, null, null, currency, activeFlag, 106);
        return new PurchaseEvent(source, params, iaProduct);
    }
}
