/*
 * Base set of callbacks for ad lifecycle events: loaded, failed to load, opened, closed, failed to
 * show and clicked. Each default method only writes a debug log line, tagged "Ads" and naming the
 * ad's class, and only when loggingEnabled is set. Subclasses override the events they need and
 * call super to keep that log line; AdManager and CompositeListener both do this.
 */
package com.tornelor.ads;

import android.util.Log;

public abstract class AdListener {
    /**
     * Starts false and gates every default log call below.
     */
    private boolean loggingEnabled = false;

    public void onAdLoaded(Advt<?> advt) {
        if (loggingEnabled) {
            Log.d("Ads", advt.getClass().getSimpleName() + " onAdLoaded");
        }
    }

    public void onAdFailedToLoad(Advt<?> advt, AdError adError) {
        if (loggingEnabled) {
            Log.d("Ads", advt.getClass().getSimpleName() + " onAdFailedToLoad , error: " + adError);
        }
    }

    public void onAdOpened(Advt<?> advt) {
        if (loggingEnabled) {
            Log.d("Ads", advt.getClass().getSimpleName() + " onAdOpened");
        }
    }

    public void onAdClosed(Advt<?> advt) {
        if (loggingEnabled) {
            Log.d("Ads", advt.getClass().getSimpleName() + " onAdClosed");
        }
    }

    public void onAdFailedToShow(Advt<?> advt, AdError adError) {
        if (loggingEnabled) {
            Log.d("Ads", advt.getClass().getSimpleName() + " onAdFailedToShow , error: " + adError);
        }
    }

    public void onAdClicked(Advt<?> advt) {
        if (loggingEnabled) {
            Log.d("Ads", advt.getClass().getSimpleName() + " onAdClicked");
        }
    }

    public final void setDebugEnabled(boolean z) {
        loggingEnabled = false;
    }
}
