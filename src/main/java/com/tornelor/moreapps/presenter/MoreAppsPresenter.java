/*
 * Presenter for the more-apps screen. It connects the model obtained from the resolver to a view,
 * a Tracker and an optional Analyst. attachView stores the view, logs the views, rebuilds the
 * model's list and shows it with a clamped selection. onItemSelected records the new selection,
 * and onItemClicked acts only on the index already selected: it passes on a product, opens a store
 * or link URL, or launches the installed app. release logs installs and drops the view.
 */
package com.tornelor.moreapps.presenter;

import com.tornelor.analytics.Analyst;
import com.tornelor.moreapps.MoreAppsContract;
import com.tornelor.moreapps.MoreAppsContract.View;
import com.tornelor.moreapps.MoreAppsResolver;
import com.tornelor.moreapps.model.entity.AppModel;
import com.tornelor.moreapps.tracking.Tracker;

import java.util.List;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.TuplesKt;

public final class MoreAppsPresenter implements MoreAppsContract.Presenter {
    public static final Companion Companion = new Companion();
    /**
     * Required sink for view, click and install logging, unlike the Analyst.
     */
    private final Tracker player;
    private final MoreAppsContract.Model model;
    private MoreAppsContract.View view;
    private final MoreAppsResolver resolver;
    /**
     * May be null; each analytics call goes through helpers that skip it in that case.
     */
    private Analyst tracker;
    /**
     * Index of the selected card. It starts at 0, is kept across reattachments, and is clamped
     * against the new list in attachView.
     */
    private int selectedIndex;

    public MoreAppsPresenter(MoreAppsResolver moreAppsResolver, Tracker tracker2, Analyst analyst) {
        Intrinsics.checkParameterIsNotNull(moreAppsResolver, "resolver");
        Intrinsics.checkParameterIsNotNull(tracker2, "player");
        this.resolver = moreAppsResolver;
        this.player = tracker2;
        this.tracker = analyst;
        // The model is fetched once here, and getState is not called again.
        this.model = this.resolver.getState();
    }

    @Override
    public void setView(View view2) {
        Intrinsics.checkParameterIsNotNull(view2, "view");
        // The view passed in is not stored; this only tracks the entry, logs an impression for the
        // current selection and shows the empty state.
        trackScreen("enter_moreapps");
        trackImpression();
        view2.showEmptyState();
    }

    @Override
    public void attachView(View view2) {
        Intrinsics.checkParameterIsNotNull(view2, "view");
        this.view = view2;
        this.player.logView();
        // Logs a view for each app in the list cached before the reset below; if that cache is
        // empty, getApps builds it first.
        for (AppModel appModel : this.model.getApps()) {
            this.player.logViewOf(appModel.getSoundName());
        }
        // Resetting and then reading again forces a fresh build, so install states reflect the
        // moment of attaching.
        this.model.reset();
        view2.showEmptyState();
        List<AppModel> apps = this.model.getApps();
        boolean isEmpty = apps.isEmpty();
        if (!isEmpty) {
            view2.showApps(apps);
            // Fall back to the first item when the kept selection is out of range
            int lastIndex = apps.size() - 1;
            // Example: a kept index of 5 with 3 apps becomes 0, while a kept index of 2 stays 2.
            this.selectedIndex = this.selectedIndex < 0 || lastIndex < this.selectedIndex ? 0 : this.selectedIndex;
            view2.showItem(this.selectedIndex);
            view2.hideItem(this.selectedIndex);
        }
        view2.showMessage(this.model.getTitle());
    }

    @Override
    public void onItemSelected(int i) {
        this.player.logClick();
        // getApp yields null for an index out of range, and the click is then logged without a
        // sound name.
        AppModel app = this.model.getApp(i);
        if (app != null) {
            this.player.logClickOf(app.getSoundName());
        }
        // Stored even when out of range; attachView clamps it on the next attach.
        this.selectedIndex = i;
        trackImpression();
        View view2 = this.view;
        if (view2 != null) {
            view2.hideItem(i);
        }
    }

    @Override
    public void onItemClicked(int i) {
        // A click on any card other than the selected one does nothing.
        if (i == this.selectedIndex) {
            AppModel app2 = this.model.getApp(i);
            if (app2 != null) {
                String productId = app2.getProductId();
                // A non-empty product id takes precedence over install state, and the id is handed
                // to the view.
                if ((productId.length() > 0)) {
                    View view2 = this.view;
                    if (view2 != null) {
                        view2.hideMessage(app2.getProductId());
                        return;
                    }
                    return;
                }
                boolean isInstalled = app2.isInstalled();
                if (!isInstalled) {
                    String name = app2.getName();
                    String packageName = app2.getPackageName();
                    String url = app2.getMarket().getUrl();
                    String linkToApp = app2.getLinkToApp();
                    trackEvent("more_apps_click", "appname", name);
                    boolean isTrue = linkToApp.length() == 0;
                    // With an empty link, the market URL is used with the package name appended
                    // directly and no separator; a non-empty link is used as it is.
                    String str = isTrue ? url + packageName : linkToApp;
                    this.resolver.openUrl(str);
                    return;
                }
                // The app is installed and has no product id, so it is launched by package name.
                String packageName2 = app2.getPackageName();
                this.resolver.launchApp(packageName2);
            }
        }
    }

    @Override
    public void release() {
        for (AppModel appModel : this.model.getApps()) {
            this.player.logInstallOf(appModel.getSoundName());
        }
        this.player.logInstall();
        // After this, onItemSelected and isAttached skip their view calls; attachView must run
        // again before anything is shown.
        this.view = null;
    }

    @Override
    public boolean isAttached() {
        // On each call this tracks the exit event and asks any attached view to finish loading; it
        // returns true whether or not a view is attached.
        trackScreen("exit_moreapps");
        View view2 = this.view;
        if (view2 != null) {
            view2.onLoadFinished();
        }
        return true;
    }

    private void trackScreen(String str) {
        if (this.tracker != null) {
            this.tracker.trackEvent(str);
        }
    }

    private void trackEvent(String str, String str2, String str3) {
        if (this.tracker != null) {
            // Each event carries the given key and value plus a fixed version entry with the value
            // new.
            this.tracker.trackEventWithParams(str, (Map<String, String>) MapsKt.mapOf(TuplesKt.to(str2, str3), TuplesKt.to("version", "new")));
        }
    }

    private void trackImpression() {
        AppModel app = this.model.getApp(this.selectedIndex);
        if (app != null) {
            trackEvent("more_apps_impression", "appname", app.getName());
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
