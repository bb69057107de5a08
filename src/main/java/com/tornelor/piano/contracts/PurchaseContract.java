/*
 * Contract for a purchase flow: it exposes the offers feature, catalog, localized price, product
 * name and SKU, starts or restores purchases, and reports the outcome through a Callback or the
 * success and failure actions.
 */
package com.tornelor.piano.contracts;

import com.tornelor.piano.analytics.purchase_event.PurchaseInfo;
import com.tornelor.piano.analytics.purchase_event.PurchaseParams;
import com.tornelor.piano.analytics.purchase_event.PurchaseSource;
import com.tornelor.piano.features.PurchaseOffersFeature;
import com.tornelor.piano.promo.PromoDismissListener;
import com.tornelor.piano.purchase.PurchaseCatalog;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public interface PurchaseContract {
    PurchaseOffersFeature getOffersFeature();

    String getLocalizedPrice();

    PurchaseCatalog getPurchaseCatalog();

    PromoDismissListener getPromo();

    PurchaseParams getPurchaseParams();

    PurchaseSource getPurchaseEvent();

    boolean isPurchased();

    String getProductName();

    String getSku();

    void startPurchase(String notice, PurchaseInfo purchaseInfo, Callback callback);

    void restorePurchases();

    /**
     * Takes a Kotlin no-argument action for the failure case; Unit is the Kotlin equivalent of a
     * void return.
     */
    void setOnFailure(kotlin.jvm.functions.Function0<Unit> action);

    void setOnSuccess(kotlin.jvm.functions.Function0<Unit> action);

    void setPromo(PromoDismissListener promoDismissListener);

    void setPurchaseParams(PurchaseParams purchaseParams);

    /**
     * Callback that ignores every outcome, though onError still throws from the Kotlin null check
     * if the error is null.
     */
    class NoOpCallback implements Callback {
        @Override
        public void onCancel() {
        }

        @Override
        public void onError(Throwable error) {
            Intrinsics.checkParameterIsNotNull(error, "error");
        }

        @Override
        public void onSuccess() {
        }
    }

    /**
     * Receives the result of startPurchase as a cancel, an error with its cause, or a success.
     */
    public interface Callback {
        void onCancel();

        void onError(Throwable error);

        void onSuccess();
    }

    void close();
    
    void setPurchaseListener(PurchaseSource purchaseSource);
}
