/*
 * Shows and hides a single overlay view on an activity's root view through the AdLoader contract.
 * The OverlayView is created lazily on first use and then reused. requestAd and dismissAd each
 * post a small Runnable to the root view, so the show or hide call runs later from the view's
 * message queue instead of inside the caller. isAdReady reports whether that overlay is showing.
 * The activity is held weakly, and both request calls do nothing once it is gone or has no root
 * view.
 */
package com.tornelor.resolver;

import android.app.Activity;
import android.view.ViewGroup;

import com.tornelor.lib.util.AppUtils;
import com.tornelor.piano.contracts.AdLoader;
import com.tornelor.piano.ui.dialog.PanelListener;
import com.tornelor.piano.ui.overlay.OverlayView;

import java.lang.ref.WeakReference;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class PauseOverlayPresenter implements AdLoader {
    /**
     * A weak reference, so the presenter does not keep the activity alive; AppUtils.getRootView
     * reads it on each call.
     */
    private final WeakReference<Activity> activityRef;
    /**
     * Built with LazyKt.lazy's default synchronized mode, so the factory runs at most once even
     * when first accessed from several threads.
     */
    private final Lazy pauseOverlayLazy;

    /**
     * Reflection descriptor of the lazily delegated pauseOverlay property.
     */
    static final KProperty[] pauseOverlayProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PauseOverlayPresenter.class), "pauseOverlay", "getPauseOverlay()Lcom/tornelor/piano/ui/pauseoverlay/PauseOverlay;"))};

    /**
     * Static accessor the posted tasks use to reach the private lazy getter.
     */
    public static final OverlayView getOverlay(PauseOverlayPresenter presenter) {
        return presenter.getPauseOverlay();
    }

    @Override
    public final void requestAd(String title, String artist, boolean force, PanelListener listener) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(artist, "artist");
        ViewGroup panelCompatible = AppUtils.getRootView(this.activityRef);
        // Without a root view, no overlay change happens and the listener is not passed anywhere.
        if (panelCompatible != null) {
            // The arguments are captured in the task now, but the overlay itself is resolved only
            // when the task runs.
            panelCompatible.post((Runnable)(new ShowNowPlayingTask(panelCompatible, this, title, artist, force, listener)));
        }

    }

    @Override
    public final void dismissAd() {
        ViewGroup panelCompatible = AppUtils.getRootView(this.activityRef);
        if (panelCompatible != null) {
            panelCompatible.post((Runnable)(new PauseOverlayPresenter.HidePauseOverlayTask(panelCompatible, this)));
        }

    }

    @Override
    public final boolean isAdReady() {
        // Reading this forces the lazy overlay to be created if no request has run yet.
        return this.getPauseOverlay().isShowing();
    }

    private final OverlayView getPauseOverlay() {
        return (OverlayView) this.pauseOverlayLazy.getValue();
    }

    public PauseOverlayPresenter(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.activityRef = new WeakReference<>(activity);
        this.pauseOverlayLazy = LazyKt.lazy((Function0)(PauseOverlayFactory.instance));
    }

    /**
     * Carries requestAd's arguments to the posted show call; unlike title and artist, listener is
     * not null-checked.
     */
    static final class ShowNowPlayingTask implements Runnable {
        final ViewGroup panel;
        final PauseOverlayPresenter presenter;
        final String title;
        final String artist;
        final boolean force;
        final PanelListener listener;

        @Override
        public final void run() {
            PauseOverlayPresenter.getOverlay(this.presenter).show(this.panel, this.title, this.artist, this.force, this.listener);
        }

        ShowNowPlayingTask(ViewGroup panel, PauseOverlayPresenter presenter, String title, String artist, boolean force, PanelListener listener) {
            this.panel = panel;
            this.presenter = presenter;
            this.title = title;
            this.artist = artist;
            this.force = force;
            this.listener = listener;
        }
    }

    /**
     * Posted by dismissAd to hide the overlay from the root view looked up at dismiss time.
     */
    static final class HidePauseOverlayTask implements Runnable {
        final ViewGroup panel;
        final PauseOverlayPresenter presenter;

        @Override
        public final void run() {
            getOverlay(this.presenter).hide(this.panel);
        }

        HidePauseOverlayTask(ViewGroup panel, PauseOverlayPresenter presenter) {
            this.panel = panel;
            this.presenter = presenter;
        }
    }

    /**
     * Singleton factory handed to LazyKt.lazy; each invoke builds a new OverlayView, but the Lazy
     * calls it only once.
     */
    static final class PauseOverlayFactory extends Lambda implements Function0 {
        public static final PauseOverlayFactory instance = new PauseOverlayFactory();

        PauseOverlayFactory() {
            super(0);
        }

        @Override
        public final OverlayView invoke() {
            return new OverlayView();
        }
    }
}
