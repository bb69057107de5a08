/*
 * Calls the manager's onInit, if one was supplied, reaching the manager through the InitCallback
 * that created it. StoreListenerAdapter invokes it after a pending cancellation completes.
 */
package com.tornelor.inapplibrary;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class InitCallbackForward extends Lambda implements Function0 {
    final InitCallback initCallback;
    
    @Override
    public final Object invoke() {
        Function0 onInit = InAppManager.getOnInit(this.initCallback.manager);
        if (onInit != null) {
            onInit.invoke();
        }
        return Unit.INSTANCE;
    }
    
    InitCallbackForward(InitCallback initCallback) {
        super(0);
        this.initCallback = initCallback;
    }
}
