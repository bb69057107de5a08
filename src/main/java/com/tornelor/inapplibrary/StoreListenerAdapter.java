/*
 * Turns the resolver's cancellation events into the manager's init callbacks. Success and finish
 * both complete init and clear the pending request. A failure passes the error on and leaves the
 * request stored.
 */
package com.tornelor.inapplibrary;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class StoreListenerAdapter implements Store.StoreListener {
    final Function1 onError;
    final Function0 onInit;
    final InAppManager manager;
    
    @Override
    public final void onFinished() {
        finish();
    }

    @Override
    public final void onFailure(String sku, Throwable error) {
        Intrinsics.checkParameterIsNotNull(sku, "sku");
        Intrinsics.checkParameterIsNotNull(error, "error");
        this.onError.invoke(error);
    }

    @Override
    public final void onSuccess(String sku) {
        Intrinsics.checkParameterIsNotNull(sku, "sku");
        finish();
    }

    /**
     * onInit runs before the store is cleared, so code inside onInit still sees the pending
     * request.
     */
    private void finish() {
        this.onInit.invoke();
        this.manager.getCancelStore().clear();
    }

    StoreListenerAdapter(InAppManager manager, Function1 onError, Function0 onInit) {
        this.manager = manager;
        this.onError = onError;
        this.onInit = onInit;
    }
}
