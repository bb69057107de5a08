/*
 * Implements PurchaseOffersFeature with two Kotlin lazies, one per SKU, each filled by a shared
 * no-argument lambda that returns the empty string. Each getter reads its lazy, so the lambda runs
 * at most once per instance and later calls return the cached value. Both SKUs therefore come back
 * as empty strings.
 */
package com.tornelor.piano.features;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PurchaseOffersFirebaseImpl implements PurchaseOffersFeature {
    private static final String TAG = PurchaseOffersFirebaseImpl.class.getSimpleName() == null ?
            "" : PurchaseOffersFirebaseImpl.class.getSimpleName();
    private static final String KEY_SPECIAL_OFFER_SKU = "priority_purchase_button_sku";
    private static final String KEY_ORDINARY_OFFER_SKU = "purchase_button_sku";
    @Deprecated
    public static final Companion Companion = new Companion(null);

    /**
     * LazyKt.lazy with no mode argument synchronizes the first computation across threads.
     */
    private final Lazy specialOfferSku$delegate = LazyKt.lazy((Function0) PurchaseOffersFirebaseImpl$specialOfferSku$2.INSTANCE);
    private final Lazy ordinaryOfferSku$delegate = LazyKt.lazy((Function0) PurchaseOffersFirebaseImpl$ordinaryOfferSku$2.INSTANCE);

    @Override
    public final String getOrdinaryOfferSku() {
        return (String) this.ordinaryOfferSku$delegate.getValue();
    }

    @Override
    public final String getSpecialOfferSku() {
        return (String) this.specialOfferSku$delegate.getValue();
    }

    private static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
