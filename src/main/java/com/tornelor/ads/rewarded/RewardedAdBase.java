/*
 * Shared load-and-show flow for rewarded ads tied to an Activity. display checks for an activity
 * and a network before calling requestAd, and a subclass reports success through onAdReady, which
 * sets loaded and notifies listeners. show checks the activity, the network and isReady, in that
 * order, before calling showAd. The loaded flag is cleared after each show, so every display needs
 * a fresh load.
 */
package com.tornelor.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tornelor.ads.AdError;
import com.tornelor.ads.AdType;
import com.tornelor.ads.FullScreenAdvt;

public abstract class RewardedAdBase extends FullScreenAdvt<Activity> {

    public RewardedAdBase(Activity activity, AdType type) {
        super(activity, type);
    }

    @Override
    protected final void display() {
        if (super.hidden) {
            Log.d("Ads", this.getClass().getSimpleName() + " load(params) is not implemented. Loading without params... load(null)");
        }

        // With no activity, display returns without requesting anything or reporting a failure.
        if (super.getActivity() != null) {
            Context context = (Context)this.getActivity();
            if (!isNetworkAvailable(context)) {
                notifyFailedToLoad(AdError.NETWORK_ERROR);
            } else {
                requestAd();
            }
        }

    }

    protected abstract void requestAd();

    protected abstract boolean isReady();

    protected abstract void showAd();

    protected final void onAdReady() {
        super.loaded = true;
        notifyLoaded();
    }

    @Override
    public final void show(Activity activity) {
        if (activity == null) {
            notifyFailedToShow(AdError.INTERNAL_ERROR);
        } else if (!isNetworkAvailable((Context)activity)) {
            notifyFailedToShow(AdError.NETWORK_ERROR);
        } else if (isReady()) {
            showAd();
            super.loaded = false;
        } else {
            notifyFailedToShow(AdError.NO_FILL);
        }
    }
}
