/*
 * Runs once purchases have loaded and asks InAppManager.tryInit to process any pending
 * cancellation. Only when none is pending does it call the manager's onInit directly. The forward
 * and error objects let the cancellation path finish init or report an error later.
 */
package com.tornelor.inapplibrary;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class InitCallback extends Lambda implements Function0 {
    final InAppManager manager;
    
    @Override
    public final Object invoke() {
        if (!InAppManager.tryInit(this.manager, (Function0) new InitCallbackForward(this), 
                (Function1) new InitErrorHandler(this.manager))) {
            Function0 onInit = InAppManager.getOnInit(this.manager);
            if (onInit != null) {
                onInit.invoke();
            }
        }
        return Unit.INSTANCE;
    }
    
    InitCallback(InAppManager manager) {
        super(0);
        this.manager = manager;
    }
}
