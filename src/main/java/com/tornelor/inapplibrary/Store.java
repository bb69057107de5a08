/*
 * Purchase and product-lookup contract that InAppManager implements, plus callbacks for a purchase
 * outcome and for a cancellation run.
 */
package com.tornelor.inapplibrary;

public interface Store {
    void purchase(IaProduct iaProduct, PurchaseCallback purchaseCallback);

    IaProduct findProduct(String str);

    public interface PurchaseCallback {
        void onCancel();

        void onError(Throwable th);

        void onSuccess();
    }

    /**
     * Implemented by StoreListenerAdapter for cancellation runs.
     */
    public interface StoreListener {
        void onFailure(String str, Throwable th);

        void onFinished();

        void onSuccess(String str);
    }
}
