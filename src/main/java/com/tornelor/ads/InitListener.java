/*
 * Handles the end of initialization: runs the init callback held by RewardedAds, clears it so it
 * cannot run again, then calls init(null) if RewardedAds reports it is initialized.
 */
package com.tornelor.ads;

import kotlin.jvm.functions.Function0;

final class InitListener {
    public static final InitListener instance = new InitListener();

    public final void onInitializationFinished() {
        Function0 callback = RewardedAds.INSTANCE.getInitCallback();
        if (callback != null) {
            callback.invoke();
        }

        RewardedAds.INSTANCE.clearInitCallback();
        if (RewardedAds.INSTANCE.isInitialized()) {
            RewardedAds.INSTANCE.init(null);
        }

    }
}
