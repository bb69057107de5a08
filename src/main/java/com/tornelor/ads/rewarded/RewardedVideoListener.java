/*
 * Provides do-nothing handlers for rewarded-video events that only reject a null adUnitId, so a
 * subclass overrides just the events it needs. RewardedVideoAd calls only the closed and completed
 * handlers.
 */
package com.tornelor.ads.rewarded;

import kotlin.jvm.internal.Intrinsics;

public class RewardedVideoListener {

    public void onRewardedVideoClicked(String adUnitId) {
        Intrinsics.checkParameterIsNotNull(adUnitId, "adUnitId");
    }

    public void onRewardedVideoClosed(String adUnitId) {
        Intrinsics.checkParameterIsNotNull(adUnitId, "adUnitId");
    }

    public void onRewardedVideoLoadSuccess(String adUnitId) {
        Intrinsics.checkParameterIsNotNull(adUnitId, "adUnitId");
    }

    public void onRewardedVideoStarted(String adUnitId) {
        Intrinsics.checkParameterIsNotNull(adUnitId, "adUnitId");
    }

    public void onRewardedVideoCompleted(String adUnitId) {
        Intrinsics.checkParameterIsNotNull(adUnitId, "adUnitId");
    }
}
