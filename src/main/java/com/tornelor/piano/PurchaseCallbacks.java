/*
 * Passes purchase outcomes on to an optional PurchaseContract callback: success and errors go
 * through when a callback is set, errors are printed first, and cancel is ignored.
 */
package com.tornelor.piano;

import com.tornelor.piano.analytics.purchase_event.PurchaseInfo;
import com.tornelor.piano.contracts.PurchaseContract;

final class PurchaseCallbacks {

    MonetizationActivity activity;
    String eventName;
    PurchaseInfo info;
    PurchaseContract.Callback callback;


    public final void onSuccess() {
        if (callback != null)
            callback.onSuccess();
    }

    public final void onCancel() {

    }

    public final void onError(Throwable e) {
        e.printStackTrace();
        if (callback != null)
            callback.onError(e);
    }


}
