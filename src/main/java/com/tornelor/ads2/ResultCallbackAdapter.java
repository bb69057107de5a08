package com.tornelor.ads2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Adapts RewardedAdCallback.onFailure to a one-argument Kotlin function; the argument must be an
 * AdFailReason.
 */
final class ResultCallbackAdapter extends Lambda implements Function1 {

    @Override
    public final Object invoke(Object result) {
        // A value of any other type throws ClassCastException.
        AdsManager.AdFailReason it = (AdsManager.AdFailReason)result;
        Intrinsics.checkParameterIsNotNull(it, "it");
        this.callback.onFailure(it);
        return Unit.INSTANCE;
    }

    ResultCallbackAdapter(AdsManager.RewardedAdCallback callback) {
        super(1);
        this.callback = callback;
    }

    final AdsManager.RewardedAdCallback callback;
}
