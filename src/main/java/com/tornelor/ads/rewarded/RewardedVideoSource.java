/*
 * Rewarded video source that adds an AdListener to the AdManager each time an ad loads. When a
 * rewarded ad opens, that listener attaches a RewardedVideoClosedListener, whose close reports
 * reward or failure to this source's listener. On close, show failure or load failure, the
 * AdListener removes itself from the manager. Static accessors expose the source's listener and
 * manager to the other classes of the package.
 */
package com.tornelor.ads.rewarded;

import android.app.Activity;

import com.tornelor.overlay.DebugLog;
import com.tornelor.ads.callback.AdEventListener;
import com.tornelor.ads.AdError;
import com.tornelor.ads.AdListener;
import com.tornelor.ads.AdManager;
import com.tornelor.ads.Advt;
import com.tornelor.ads.rewarded.RewardedVideoAd;

public final class RewardedVideoSource extends com.tornelor.ads.RewardedVideoSource {
    private final AdManager manager;

    // Always uses the default id 5
    public RewardedVideoSource(Activity receiver, AdManager adManager) {
        // Every instance built through this constructor uses id 5.
        this(receiver, adManager, 5);
    }

    private RewardedVideoSource(Activity receiver, AdManager adManager, int id) {
        super(receiver, adManager, id);
        manager = adManager;
    }

    @Override
    public final void onAdLoaded() {
        // A new listener is added on every load, and each removes itself on close, show failure or
        // load failure, so listeners from earlier loads are dropped once one of these events
        // reaches them.
        manager.addListener(new AdListener() {

            @Override
            public final void onAdOpened(Advt<?> ad) {
                super.onAdOpened(ad);
                // Other ad types opened through the same manager get no reward listener.
                if (ad instanceof RewardedVideoAd) {
                    ((RewardedVideoAd) ad).setRewardListener(new RewardedVideoClosedListener(new RewardedVideoCallbacks(RewardedVideoSource.this)));
                }
            }

            @Override
            public final void onAdClosed(Advt<?> ad) {
                removeSelf();
                super.onAdClosed(ad);
                DebugLog.log("MopubRewardedSource", "onAdClosed");
            }

            @Override
            public final void onAdFailedToShow(Advt<?> ad, AdError error) {
                removeSelf();
                super.onAdFailedToShow(ad, error);
                DebugLog.log("MopubRewardedSource", "onAdFailedToShow " + error);
            }

            @Override
            public final void onAdFailedToLoad(Advt<?> ad, AdError error) {
                removeSelf();
                super.onAdFailedToLoad(ad, error);
                DebugLog.log("MopubRewardedSource", "onAdFailedToLoad " + error);
            }

            private void removeSelf() {
                manager.removeListener(this);
            }
        }
        );
        // Registration comes before the superclass is told of the load, so the listener is already
        // in place for the events that follow.
        super.onAdLoaded();
    }

    public static final AdEventListener getTimer(RewardedVideoSource instance) {
        return instance.getListener();
    }

    public static final AdManager getAdManager(RewardedVideoSource instance) {
        return instance.manager;
    }

}
