/*
 * Manages ads per AdType. addAd collects ads into one AdRotation per type, and load, show and
 * enable act on the current ad of a type. Non-rewarded ads are loaded with this manager as their
 * listener, so their events return here. A load failure moves the rotation to the next ad and
 * loads again, or posts a delayed retry on the main-thread handler; closing a full-screen ad that
 * has auto-reload on loads it again with the stored request. addAd must run before any other call
 * for a type, because checkHasAds throws otherwise. pause cancels retries that are still pending.
 */
package com.tornelor.ads;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import com.tornelor.adstate.AdCallback;
import com.tornelor.adstate.AdStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AdManager extends AdListener {
    /**
     * Last measured banner width and height in pixels, with negative values clamped to 0; it is
     * updated in place rather than replaced.
     */
    private final Point bannerSize = new Point(0, 0);
    private AdCallback analytics;
    /**
     * Set by showCurrentBanner; after that, every ViewAdvt that finishes loading is shown at once.
     */
    private boolean bannerActive;
    private ViewAdvt.Listener bannerListener;
    /**
     * The banner and interstitial requests are kept here by load so that retries, rotation reloads
     * and auto-reloads can reuse them through getRequest.
     */
    private Advt.AdRequest bannerRequest;
    private AdListener listener = null;
    /**
     * Attached to rewarded ads instead of this manager, so registered listeners receive their
     * events.
     */
    private CompositeListener listeners = new CompositeListener();
    /**
     * Bound to the main looper, so delayed retries run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Advt.AdRequest interstitialRequest;
    /**
     * Retries posted so far, kept so pause can cancel them with removeCallbacks.
     */
    private List<Runnable> pendingTasks = new ArrayList();
    /**
     * One rotation per type, created lazily by addAd.
     */
    private Map<AdType, AdRotation> rotations = new HashMap();

    /**
     * A banner that finishes loading is displayed immediately, but only once showCurrentBanner has
     * run; the event is then forwarded to listener if one is set.
     */
    @Override
    public final void onAdLoaded(Advt advt) {
        super.onAdLoaded(advt);
        if (advt instanceof ViewAdvt && bannerActive) {
            showCurrentBanner();
        }
        if (listener != null) {
            listener.onAdLoaded(advt);
        }
        if (analytics != null) {
            AdStatus adStatus = AdStatus.LOADED;
        }
    }

    /**
     * When the ad is not dismissed, the rotation moves to the next ad of the same type and loads
     * it with the stored request; with three banners failing at index 2, the index wraps to 0. A
     * dismissed ad of any type other than rewarded gets a delayed reload instead. The banner size
     * is measured again afterwards.
     */
    @Override
    public final void onAdFailedToLoad(Advt advt, AdError adError) {
        super.onAdFailedToLoad(advt, adError);
        AdType type = advt.getType();
        if (!advt.isDismissed()) {
            rotations.get(type).next();
            load(type, getRequest(type));
        } else if (advt.getType() != AdType.REWARDED_VIDEO) {
            // Retry loading after 15 seconds
            Runnable adShowTask = new AdShowTask(advt.getType());
            pendingTasks.add(adShowTask);
            handler.postDelayed(adShowTask, 15000L);
        }
        if (type == AdType.BANNER && (advt instanceof ViewAdvt)) {
            updateBannerSize((ViewAdvt) advt, bannerListener);
        }
        if (listener != null) {
            listener.onAdFailedToLoad(advt, adError);
        }
        if (analytics != null) {
            AdStatus adStatus = AdStatus.FAILED_TO_LOAD;
        }
    }

    @Override
    public final void onAdOpened(Advt advt) {
        super.onAdOpened(advt);
        if (listener != null) {
            listener.onAdOpened(advt);
        }
        if (analytics != null) {
            AdStatus adStatus = AdStatus.OPENED;
        }
    }

    @Override
    public final void onAdFailedToShow(Advt advt, AdError adError) {
        super.onAdFailedToShow(advt, adError);
        if (listener != null) {
            listener.onAdFailedToShow(advt, adError);
        }
        if (analytics != null) {
            AdStatus adStatus = AdStatus.FAILED_TO_SHOW;
        }
    }

    @Override
    public final void onAdClicked(Advt advt) {
        super.onAdClicked(advt);
        if (analytics != null) {
            AdStatus adStatus = AdStatus.CLICKED;
        }
    }

    /**
     * A full-screen ad with auto-reload on is loaded again with the stored request before
     * listeners hear of the close, so a fresh ad is requested as soon as the old one goes away.
     */
    @Override
    public final void onAdClosed(Advt advt) {
        super.onAdClosed(advt);
        AdType type = advt.getType();
        if ((advt instanceof FullScreenAdvt) && ((FullScreenAdvt) advt).isAutoReload()) {
            load(type, getRequest(type));
        }
        if (listener != null) {
            listener.onAdClosed(advt);
        }
        if (analytics != null) {
            AdStatus adStatus = AdStatus.CLOSED;
        }
    }

    /**
     * Rewarded video and any other type map to null.
     */
    private Advt.AdRequest getRequest(AdType adType) {
        return adType == AdType.INTERSTITIAL_STATIC || adType == AdType.INTERSTITIAL_VIDEO ? interstitialRequest : adType == AdType.BANNER ? bannerRequest : null;
    }

    private boolean hasAds(AdType adType) {
        AdRotation rotation = rotations.get(adType);
        return rotation != null && rotation.hasAds();
    }

    public final void addListener(AdListener adListener) {
        listeners.addListener(adListener);
    }

    public final void removeListener(AdListener adListener) {
        listeners.removeListener(adListener);
    }

    /**
     * For banners and interstitials, stores the request and hands over to loadNext. For rewarded
     * video, every rewarded ad gets the composite listener and only the current one is loaded,
     * with no request. A type that is not ready is reported through onAdFailedToLoad with
     * NOT_ACTIVE, which runs the same rotation logic as a real failure.
     */
    public final void load(AdType adType, Advt.AdRequest adRequest) {
        checkHasAds(adType);
        if (isReady(adType)) {
            switch (adType) {
                case BANNER:
                    bannerRequest = adRequest;
                    break;
                case INTERSTITIAL_STATIC:
                case INTERSTITIAL_VIDEO:
                    interstitialRequest = adRequest;
                    break;
                case REWARDED_VIDEO:
                    attachRewardedListeners();
                    getCurrentAd(adType).load();
                    return;
            }
            loadNext(adType, adRequest);
            return;
        }
        onAdFailedToLoad(getCurrentAd(adType), AdError.NOT_ACTIVE);
    }

    /**
     * An ad with showHandsDown set is given this manager as its listener and is loaded. Otherwise
     * a non-dismissed ad is skipped by advancing the rotation and calling load again, and a
     * dismissed ad is left as it is.
     */
    private void loadNext(AdType adType, Advt.AdRequest adRequest) {
        Advt currentAd = getCurrentAd(adType);
        if (currentAd.showHandsDown) {
            currentAd.setListener(this);
            currentAd.load(adRequest);
        } else if (!currentAd.isDismissed()) {
            rotations.get(adType).next();
            load(adType, adRequest);
        }
    }

    /**
     * Banners are shown through showCurrentBanner; full-screen types show their current ad on the
     * given activity. A type that is not ready reports NOT_ACTIVE to onAdFailedToShow.
     */
    public final void show(AdType adType, Activity activity) {
        checkHasAds(adType);
        if (isReady(adType)) {
            switch (adType) {
                case BANNER:
                    showCurrentBanner();
                    return;
                case INTERSTITIAL_STATIC:
                case INTERSTITIAL_VIDEO:
                case REWARDED_VIDEO:
                    checkHasAds(adType);
                    Advt currentAd = getCurrentAd(adType);
                    if (currentAd != null) {
                        currentAd.show(activity);
                    }
                    return;
                default:
                    return;
            }
        }
        onAdFailedToShow(getCurrentAd(adType), AdError.NOT_ACTIVE);
    }

    /**
     * Points every ad of every type at the new activity; Advt.setActivity ignores a null activity.
     */
    public final void updateActivity(Activity activity) {
        for (Map.Entry entry: rotations.entrySet()) {
            ((AdRotation) entry.getValue()).updateActivity(activity);
        }
    }

    /**
     * Pending retries are cancelled before the rotations are paused, so no reload fires while
     * paused.
     */
    public final void pause() {
        Iterator it = pendingTasks.iterator();
        while (it.hasNext()) {
            handler.removeCallbacks((Runnable) it.next());
        }
        for (Map.Entry entry: rotations.entrySet()) {
            ((AdRotation) entry.getValue()).pause();
        }
    }

    public final void resume() {
        for (Map.Entry entry: rotations.entrySet()) {
            ((AdRotation) entry.getValue()).resume();
        }
    }

    /**
     * Creates the rotation for the ad's type the first time; each add resets that rotation to its
     * first ad.
     */
    public final void addAd(Advt advt) {
        AdType type = advt.getType();
        AdRotation rotation;
        if (!rotations.containsKey(type)) {
            rotation = new AdRotation();
            rotations.put(type, rotation);
        } else {
            rotation = rotations.get(type);
        }
        rotation.add(advt);
    }

    /**
     * Throws IllegalStateException when no ad of this type has been added.
     */
    public final void enable(AdType adType) {
        checkHasAds(adType);
        rotations.get(adType).setReady(true);
    }

    /**
     * Copies the banner view's current size into bannerSize; an ad that is not a ViewAdvt leaves
     * the size unchanged.
     */
    protected final void updateBannerSize(ViewAdvt viewAdvt, ViewAdvt.Listener listener) {
        View bannerView = getBannerView(viewAdvt);
        if (bannerView != null) {
            int width = Math.max(0, bannerView.getWidth());
            int height = Math.max(0, bannerView.getHeight());
            bannerSize.set(width, height);
        }
    }

    /**
     * One-shot hook: runs the task just before the view's next frame is drawn, when its layout
     * size is known, then removes itself. Returning true lets that frame draw.
     */
    private void runOnPreDraw(View view, Runnable runnable) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public final boolean onPreDraw() {
                if (runnable != null) {
                    runnable.run();
                }
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    /**
     * Assumes the rotation exists; callers check that ads are present first, since an unknown type
     * gives a null rotation here.
     */
    private boolean isReady(AdType adType) {
        AdRotation rotation = rotations.get(adType);
        return rotation.isReady();
    }

    /**
     * Hides every banner except the one at the rotation index, shows that one on its stored
     * activity, and measures it on the next pre-draw. With three banners at index 1, banners 0 and
     * 2 are hidden.
     */
    private void showCurrentBanner() {
        bannerActive = true;
        AdRotation rotation = rotations.get(AdType.BANNER);
        int index = rotation.getIndex();
        List ads = rotation.getAds();
        int size = ads.size();
        for (int i = 0; i < size; i++) {
            if (index != i) {
                getBannerAt(i).hide();
            }
        }
        ViewAdvt banner = getBannerAt(index);
        if (banner != null) {
            banner.showCurrent();
            runOnPreDraw((View) banner.getView(), new Runnable() {
                @Override
                public final void run() {
                    AdManager.this.updateBannerSize(banner, bannerListener);
                }
            });
        }
    }

    private List<Advt> getBannerAds() {
        return rotations.get(AdType.BANNER).getAds();
    }

    private ViewAdvt getBannerAt(int i) {
        return (ViewAdvt) getBannerAds().get(i);
    }

    private Advt getCurrentAd(AdType adType) {
        return rotations.get(adType).current();
    }

    private static View getBannerView(Advt advt) {
        return advt instanceof ViewAdvt ? (View) ((ViewAdvt) advt).getView() : null;
    }

    /**
     * Guard used by the public entry points before they touch a rotation.
     */
    private void checkHasAds(AdType adType) {
        if (!hasAds(adType)) {
            throw new IllegalStateException("Have no " + adType.name() + ", call #addAdvt(Advt) or#addAllAdvt(Advts...) first");
        }
    }

    public final boolean isRewardedReady() {
        // Presence is checked before readiness, so a type never added returns false.
        if (hasAds(AdType.REWARDED_VIDEO) && isReady(AdType.REWARDED_VIDEO)) {
            FullScreenAdvt fullScreenAdvt = (FullScreenAdvt) getCurrentAd(AdType.REWARDED_VIDEO);
            return fullScreenAdvt != null && fullScreenAdvt.isLoaded();
        }
        return false;
    }

    /**
     * Rewarded ads report to the composite listener, so their events bypass this manager's
     * rotation and retry handling.
     */
    private void attachRewardedListeners() {
        for (Advt advt: rotations.get(AdType.REWARDED_VIDEO).getAds()) {
            advt.setListener(listeners);
        }
    }

    /**
     * Delayed retry for one type, posted by onAdFailedToLoad and held in pendingTasks until pause
     * removes it.
     */
    private final class AdShowTask implements Runnable {
        private AdType type;

        AdShowTask(AdType adType) {
            type = adType;
        }

        @Override
        public final void run() {
            // Retries with the stored request for the type.
            load(type, getRequest(type));
        }
    }
}
