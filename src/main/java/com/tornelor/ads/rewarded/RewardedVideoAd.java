/*
 * Binds RewardedAdBase to the RewardedAds singleton: requestAd and showAd pass the stored ad unit
 * id, and the SDK's answers become base notifications. Load success sets the loaded flag that
 * isReady reads; start, click and close map to notifyOpened, notifyClicked and notifyClosed, while
 * close and completion also go to the optional reward listener.
 */
package com.tornelor.ads.rewarded;

import android.app.Activity;

import com.tornelor.ads.AdType;
import com.tornelor.ads.RewardedAds;

import kotlin.jvm.internal.Intrinsics;

/**
 * Requests and shows the video through the rewarded-ads SDK, which answers through the
 * onRewardedVideo* callbacks below.
 */
public final class RewardedVideoAd extends RewardedAdBase {

    private RewardedVideoListener rewardListener;
    private String adUnitId;
    private boolean testMode;

    @Override
    protected final void requestAd() {
        // Passes this object so the SDK can call back; adUnitId stays null until setAdUnitId has
        // been called.
        RewardedAds.INSTANCE.loadRewardedVideo(adUnitId, this);
    }

    @Override
    protected final boolean isReady() {
        return super.loaded;
    }

    @Override
    protected final void showAd() {
        RewardedAds.INSTANCE.showRewardedVideo(adUnitId);
    }

    public final void onRewardedVideoClicked(String adUnitId) {
        notifyClicked();
    }

    public final void onRewardedVideoClosed(String adUnitId) {
        // The reward listener hears the close before the base notifyClosed runs.
        if (rewardListener != null) rewardListener.onRewardedVideoClosed(adUnitId);
        notifyClosed();
    }

    public final void onRewardedVideoLoadSuccess(String adUnitId) {
        onAdReady();
    }

    public final void onRewardedVideoStarted(String adUnitId) {
        notifyOpened();
    }

    public final void onRewardedVideoCompleted(String adUnitId) {
        if (rewardListener != null) rewardListener.onRewardedVideoCompleted(adUnitId);
    }

    /**
     * Hears the reward and the close of the video being shown.
     */
    public final void setRewardListener(RewardedVideoListener listener) {
        this.rewardListener = listener;
    }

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
