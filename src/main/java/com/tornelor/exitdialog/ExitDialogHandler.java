/*
 * Receives the exit dialog's callbacks and logs each one to an Analyst together with the selected
 * app's name. For the two store actions it also opens a link and then shuts the app down.
 * setActivity and setSelectedApp must be called before the dialog is shown, because the click
 * handlers read both. The activity is held weakly, so if it is gone, those clicks only log.
 */
package com.tornelor.exitdialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import com.tornelor.analytics.Analyst;

import java.lang.ref.WeakReference;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.TuplesKt;

public abstract class ExitDialogHandler implements ExitDialogListener {
    public static final Companion Companion = new Companion((byte) 0);
    private StoreType storeType;
    /**
     * Held weakly so the handler does not keep the activity alive. setActivity must run before any
     * click callback, because the callbacks dereference this field directly.
     */
    private WeakReference<Activity> activityRef;
    private ExitApp selectedApp;
    private final Analyst eventTracker;

    protected ExitDialogHandler(Analyst eventTracker) {
        this.eventTracker = eventTracker;
        this.storeType = StoreType.GOOGLE_PLAY;
    }

    @Override public final void onImpression() {
        this.trackEvent("exit_impression");
    }

    @Override public final void onMoreAppsClick() {
        this.trackEvent("exit_moreapps_click");
        Activity activity = (Activity)this.activityRef.get();
        if (activity != null) {
            String developerUrl = this.storeType.getDeveloperUrl();
            ExitDialogHandler.openUri(activity, developerUrl);
            this.closeApp();
        }
    }

    /**
     * Links from the running app (looked up by its own package name, possibly null) to the
     * selected app's store page. If no app is selected, nothing opens and the app stays running.
     */
    @Override public final void onBannerClick() {
        this.trackEvent("exit_banner_click");
        Activity activity = (Activity)this.activityRef.get();
        if (activity != null) {
            ExitApp selectedApp = this.selectedApp;
            if (selectedApp == null) {
                return;
            }

            ExitApp currentApp = ExitDialogHelper.findAppByPackage(activity.getPackageName());
            String storeUrl = storeType.buildStoreUrl(currentApp, selectedApp);
            ExitDialogHandler.openUri(activity, storeUrl);
            this.closeApp();
        }
    }

    @Override public final void onYesClick() {
        this.trackEvent("exit_yes");
        this.closeApp();
    }

    /**
     * Only logs, and the app keeps running.
     */
    @Override public final void onNoClick() {
        this.trackEvent("exit_no");
    }

    /**
     * Finishes the activity unless it is already finishing, then kills this process. Nothing after
     * a closeApp call can be relied on to run.
     */
    private void closeApp() {
        Activity activity = this.activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }

    /**
     * Starts the VIEW intent only if some activity can resolve it. Without that check,
     * startActivity would throw ActivityNotFoundException on a device with no matching handler.
     */
    private static void openUri(Activity activity, String uri) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(uri));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    public final void setSelectedApp(ExitApp app) {
        this.selectedApp = app;
    }

    public final void setActivity(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.activityRef = new WeakReference(activity);
    }

    // Internal helpers.

    private void trackEvent(String event) {
        // Sends app_name as the selected constant's enum name rather than its display name (for
        // example BEATMAKER_GO rather than BMG), or an empty string before any app is selected.
        // With a null Analyst nothing is logged.
        Intrinsics.checkParameterIsNotNull(event, "event");
        Analyst eventTracker = this.eventTracker;
        if (eventTracker != null) {
            String appName = selectedApp != null ? selectedApp.name() : null;
            eventTracker.trackEventWithParams(event, MapsKt.mapOf(TuplesKt.to("app_name", appName == null ? "" : appName)));
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }
}
