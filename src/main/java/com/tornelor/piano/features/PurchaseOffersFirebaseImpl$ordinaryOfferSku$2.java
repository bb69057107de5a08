/*
 * Supplies the initial value for the ordinary-offer SKU lazy in PurchaseOffersFirebaseImpl; one
 * shared INSTANCE takes no arguments and always returns the empty string.
 */
package com.tornelor.piano.features;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PurchaseOffersFirebaseImpl$ordinaryOfferSku$2 extends Lambda<String> implements Function0<String> {
    public static final PurchaseOffersFirebaseImpl$ordinaryOfferSku$2 INSTANCE = new PurchaseOffersFirebaseImpl$ordinaryOfferSku$2();

    @Override
    public final String invoke() {
        return "";
    }

    PurchaseOffersFirebaseImpl$ordinaryOfferSku$2() {
        super(0);
    }
}
