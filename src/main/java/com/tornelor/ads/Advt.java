/*
 * Base class for a single ad of one AdType. It holds its activity through a WeakReference so the
 * ad does not keep the activity alive. It tracks loaded and dismissed flags and reports lifecycle
 * events through the notify methods to a single AdListener. load() calls the subclass's display()
 * when showHandsDown is set and reports NOT_ACTIVE otherwise; subclasses supply display and show.
 */
package com.tornelor.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.ref.WeakReference;

public abstract class Advt<T> {

    public static final class AdRequest {
    }

    private AdListener listener = null;
    /**
     * Can yield null once the activity is garbage-collected, so getActivity and showCurrent may
     * pass null.
     */
    private WeakReference<Activity> activityRef;
    private final AdType type;

    protected boolean loaded = false;
    /**
     * Starts true; when it is false, load reports NOT_ACTIVE and AdManager.loadNext skips the ad.
     */
    protected boolean showHandsDown = true;
    protected boolean dismissed = false;

    protected boolean hidden = false;
    protected int priority = Integer.MAX_VALUE;
    protected T view;
    
    public final AdType getType() {
        return type;
    }

    public Advt(Activity activity, AdType type) {
        activityRef = new WeakReference(activity);
        this.type = type;
    }

    public final void load() {
        load(null);
    }

    public final void load(AdRequest adRequest) {
        if (showHandsDown) {
            display();
        } else {
            notifyFailedToLoad(AdError.NOT_ACTIVE);
        }
    }

    public final void dismiss(boolean z) {
        dismissed = true;
    }

    @Deprecated
    public final void showCurrent() {
        show(activityRef.get());
    }

    /**
     * A null activity keeps the previous reference instead of clearing it.
     */
    public final void setActivity(Activity activity) {
        if (activity != null) {
            activityRef = new WeakReference(activity);
        }
    }

    protected void notifyLoaded() {
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    protected final void notifyFailedToLoad(AdError adError) {
        if (listener != null) {
            listener.onAdFailedToLoad(this, adError);
        }
    }

    protected final void notifyFailedToShow(AdError adError) {
        if (listener != null) {
            listener.onAdFailedToShow(this, adError);
        }
    }

    protected final void notifyOpened() {
        if (listener != null) {
            listener.onAdOpened(this);
        }
    }

    protected final void notifyClosed() {
        if (listener != null) {
            listener.onAdClosed(this);
        }
    }

    protected final void notifyClicked() {
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }

    protected abstract void display();

    public abstract void show(Activity activity);

    /**
     * True only when there is an active network that is both connected and available; with no
     * active network it returns false.
     */
    protected static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();
    }

    public final T getView() {
        return view;
    }

    public final boolean isLoaded() {
        return loaded;
    }

    /**
     * Replaces any previous listener; AdManager sets either itself or its composite here.
     */
    public final void setListener(AdListener adListener) {
        listener = adListener;
    }

    public final boolean isDismissed() {
        return dismissed;
    }

    public final Activity getActivity() {
        return activityRef.get();
    }

}
