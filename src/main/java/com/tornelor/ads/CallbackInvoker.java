/*
 * Adapts a RewardedAdCallback into a Kotlin no-argument function, so calling invoke reports a
 * loaded ad to that callback and returns Unit.
 */
package com.tornelor.ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CallbackInvoker extends Lambda implements Function0 {

    @Override
    public final Object invoke() {
        this.callback.onAdLoaded();
        return Unit.INSTANCE;
    }

    CallbackInvoker(RewardedAds.RewardedAdCallback callback) {
        super(0);
        this.callback = callback;
    }

    final RewardedAds.RewardedAdCallback callback;
}
