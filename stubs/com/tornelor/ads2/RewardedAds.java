// Stand-in for the rewarded-ads SDK wrapper: there is no ad SDK, so init finishes at once and never marks the SDK initialized.
package com.tornelor.ads2;

import kotlin.jvm.functions.Function0;

public final class RewardedAds {
    public static final RewardedAds INSTANCE = new RewardedAds();
    private Function0 initCallback;

    private RewardedAds() {
    }

    public final void init(Function0 callback) {
        initCallback = callback;
        InitListener.instance.onInitializationFinished();
    }

    public final Function0 getInitCallback() {
        return initCallback;
    }

    public final void clearInitCallback() {
        initCallback = null;
    }

    public final boolean isInitialized() {
        return false;
    }

    public enum AdFailReason {
        NO_FILL
    }

    public interface RewardedAdCallback {
        void onAdLoaded();

        void onAdFailed(AdFailReason reason);
    }
}
