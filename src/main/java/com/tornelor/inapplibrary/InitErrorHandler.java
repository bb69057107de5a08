/*
 * Bound callable passed to tryInit as the cancellation error handler. Its invoke casts the
 * argument to Throwable and calls InAppManager.handleInitError, which logs the error and calls the
 * caller's onError. getOwner, getName and getSignature return fixed values describing the
 * reference for reflection.
 */
package com.tornelor.inapplibrary;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class InitErrorHandler extends FunctionReference implements Function1 {
    @Override
    public final Object invoke(Object arg) {
        Throwable error = (Throwable) arg;
        Intrinsics.checkParameterIsNotNull(error, "p1");
        InAppManager.handleInitError((InAppManager) this.receiver, error);
        return Unit.INSTANCE;
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(InAppManager.class);
    }

    @Override
    public final String getName() {
        return "onStoreInitError";
    }

    @Override
    public final String getSignature() {
        return "onStoreInitError(Ljava/lang/Throwable;)V";
    }

    InitErrorHandler(InAppManager manager) {
        // Arity 1, with the manager as the receiver that invoke reads back.
        super(1, manager);
    }
}
