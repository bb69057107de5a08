// Stand-in for the rewarded-ads SDK wrapper: there is no ad SDK, so init finishes at once and never marks the SDK initialized,
// there is no consent dialog to load, and a rewarded-video request gets no answer (the caller's own timeout reports no fill)
// unless a test's own call (fillNextRequest) fills the next one; a filled video, shown, plays to its reward and closes.
package com.tornelor.ads;

import com.tornelor.ads.rewarded.RewardedVideoAd;

import kotlin.jvm.functions.Function0;

public final class RewardedAds {
    public static final RewardedAds INSTANCE = new RewardedAds();
    private Function0 initCallback;
    private boolean fillNextRequest;
    private String filledAdUnitId;
    private RewardedVideoAd videoListener;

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

    /**
     * Loads the consent dialog; the callback hears onAdLoaded once it shows, or onAdFailed when there
     * is none to show, as here.
     */
    public final void loadConsentDialog(RewardedAdCallback callback) {
        ConsentDialogListener listener = new ConsentDialogListener();
        listener.onLoaded = new CallbackInvoker(callback);
        listener.onFailed = new ResultCallbackAdapter(callback);
        listener.onFailed.invoke(AdFailReason.NO_FILL);
    }

    public final void loadRewardedVideo(String adUnitId, RewardedVideoAd listener) {
        videoListener = listener;
        if (fillNextRequest) {
            fillNextRequest = false;
            filledAdUnitId = adUnitId;
            listener.onRewardedVideoLoadSuccess(adUnitId);
        }
    }

    public final void showRewardedVideo(String adUnitId) {
        if (videoListener == null || filledAdUnitId == null || !filledAdUnitId.equals(adUnitId)) return;
        filledAdUnitId = null;
        videoListener.onRewardedVideoStarted(adUnitId);
        videoListener.onRewardedVideoCompleted(adUnitId);
        videoListener.onRewardedVideoClosed(adUnitId);
    }

    /** A test's own call: the next rewarded-video request is filled. */
    public final void fillNextRequest() {
        fillNextRequest = true;
    }

    public enum AdFailReason {
        NO_FILL
    }

    public interface RewardedAdCallback {
        void onAdLoaded();

        void onAdFailed(AdFailReason reason);
    }
}
