package com.tornelor.ads.rewarded;

import android.app.Activity;

import com.tornelor.ads.AdType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * The request and show hooks are empty, so loaded is never set here and show always fails with
 * NO_FILL.
 */
public final class RewardedVideoAd extends RewardedAdBase {

    private Function0<Unit> rewardListener;
    private String adUnitId;
    private boolean testMode;

    @Override
    protected final void requestAd() {
    }

    @Override
    protected final boolean isReady() {
        // Ready only after onAdReady sets loaded; show clears it again.
        return super.loaded;
    }

    @Override
    protected final void showAd() {
    }

    public final void onRewardedVideoClicked(String adUnitId) {
    }

    public final void onRewardedVideoClosed(String adUnitId) {
    }

    public final void onRewardedVideoLoadSuccess(String adUnitId) {
    }

    public final void onRewardedVideoStarted(String adUnitId) {
    }

    /**
     * A null id is rejected by the check before it is stored.
     */
    public final void setAdUnitId(String id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        this.adUnitId = id;
    }

    public final void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public RewardedVideoAd(Activity activity) {
        super(activity, AdType.REWARDED_VIDEO);
    }
}
