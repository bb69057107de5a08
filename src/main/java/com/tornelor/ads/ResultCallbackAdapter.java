/*
 * Adapts a RewardedAdCallback into a one-argument Kotlin function that forwards an AdFailReason to
 * onAdFailed and returns Unit.
 */
package com.tornelor.ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ResultCallbackAdapter extends Lambda implements Function1 {

    @Override
    public final Object invoke(Object result) {
        // Any argument that is not an AdFailReason throws ClassCastException here, and the check
        // below rejects null before the callback sees it.
        RewardedAds.AdFailReason it = (RewardedAds.AdFailReason)result;
        Intrinsics.checkParameterIsNotNull(it, "it");
        this.callback.onAdFailed(it);
        return Unit.INSTANCE;
    }

    ResultCallbackAdapter(RewardedAds.RewardedAdCallback callback) {
        super(1);
        this.callback = callback;
    }

    final RewardedAds.RewardedAdCallback callback;
}
