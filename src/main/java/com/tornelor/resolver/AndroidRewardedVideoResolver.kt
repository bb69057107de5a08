/*
 * Bridges a rewarded-video source and a consent loader to an InterstitialAd.Listener. The source's
 * callbacks arrive through AdEventListener and are renamed to listener events, with the three
 * error callbacks mapped to ErrorCodes. show asks for consent, and its answer returns through the
 * nested VideoAdCallback. load starts the spinner overlay and branches on whether the video is
 * ready, and destroy posts work to the main thread. The one nullable listener is shared by every
 * callback, including the nested class, and pause clears it, so any event after pause is dropped.
 */
package com.tornelor.resolver

import android.app.Activity
import com.tornelor.ads.AdManager
import com.tornelor.ads.callback.AdCallback
import com.tornelor.ads.callback.AdEventListener
import com.tornelor.ads.callback.LifecycleCallback
import com.tornelor.ads.rewarded.RewardedVideoSource
import com.tornelor.ads.RewardedAds
import com.tornelor.overlay.SpinnerOverlay
import com.tornelor.piano.AppScopeHolder
import com.tornelor.piano.contracts.InterstitialAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AndroidRewardedVideoResolver(activity: Activity, advtManager: AdManager): AdEventListener,
    InterstitialAd {

    /**
     * Spinner overlay: load starts it and pause stops it.
     */
    private val adManager: LifecycleCallback = SpinnerOverlay(activity, false)
    /**
     * Registering the resolver in apply means the source's callbacks below are wired from
     * construction, before any load.
     */
    private val videoAd: AdCallback = RewardedVideoSource(activity, advtManager).apply {
        this.setListener(this@AndroidRewardedVideoResolver)
    }
    /**
     * Null until setListener and again after pause; each forward uses ?. so events in those
     * windows are lost.
     */
    private var listener: InterstitialAd.Listener? = null

    override fun onVideoOpened() {
        listener?.onAdShown()
    }

    /**
     * The mapping is not one-to-one by name: completed goes to onAdClicked, rewarded to
     * onAdCompleted and failed to onAdImpression.
     */
    override fun onVideoCompleted() {
        listener?.onAdClicked()
    }

    override fun onVideoRewarded() {
        listener?.onAdCompleted()
    }

    override fun onVideoFailed() {
        listener?.onAdImpression()
    }

    override fun onNetworkError() {
        notifyFailed(InterstitialAd.ErrorCode.NETWORK)
    }

    override fun onNoFill() {
        notifyFailed(InterstitialAd.ErrorCode.NO_FILL)
    }

    override fun onInternalError() {
        notifyFailed(InterstitialAd.ErrorCode.INTERNAL)
    }

    /**
     * All three error callbacks end here, each with its own ErrorCode.
     */
    private fun notifyFailed(reason: InterstitialAd.ErrorCode) {
        listener?.onAdFailed(reason)
    }

    override fun setListener(listener: InterstitialAd.Listener) {
        this.listener = listener
    }

    /**
     * The consent step: its answer comes back through VideoAdCallback (a consent dialog shown, or
     * none to show, which goes on to load the video).
     */
    override fun show() {
        RewardedAds.INSTANCE.loadConsentDialog(VideoAdCallback(this))
    }

    override fun load() {
        adManager.onStart()
        if (videoAd.isReady) {
            // A ready video is reported at once through onAdClicked; otherwise onAdClosed is
            // called on the source.
            listener?.onAdClicked()
        } else {
            videoAd.onAdClosed()
        }
    }

    override fun destroy() {
        // Launched on the main dispatcher in the app-wide scope, so onAdLoaded runs on the main
        // thread even when destroy is called elsewhere.
        AppScopeHolder.appScope.launch(Dispatchers.Main) {
            videoAd.onAdLoaded()
        }
    }

    override fun pause() {
        adManager.onStop()
        listener = null
    }

    /**
     * A nested, not inner, class, so it holds the resolver explicitly and can read its private
     * listener. The fail reason is ignored, and every failure becomes onAdClosed.
     */
    class VideoAdCallback(private val resolver: AndroidRewardedVideoResolver): RewardedAds.RewardedAdCallback {

        override fun onAdFailed(reason: RewardedAds.AdFailReason) {
            resolver.listener?.onAdClosed()
        }

        override fun onAdLoaded() {
            resolver.listener?.onAdLoaded()
        }
    }

}
