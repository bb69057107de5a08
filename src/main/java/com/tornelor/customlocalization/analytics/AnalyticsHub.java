/*
 * Static forwarding point for analytics. setTracker installs one process-wide AnalyticsTracker,
 * and each log method hands its arguments to it, silently dropping the call while no tracker is
 * set. Arguments are null-checked before the tracker check, so a null argument still throws even
 * when no tracker is installed.
 */
package com.tornelor.customlocalization.analytics;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class AnalyticsHub {

    private static AnalyticsTracker tracker;

    public static final AnalyticsHub INSTANCE = new AnalyticsHub();

    public static final void setTracker(AnalyticsTracker analyticsTracker) {
        tracker = analyticsTracker;
    }

    private AnalyticsHub() {
    }



    public static void logEventWithParams(String eventName, Map<String,String> params) {
        Intrinsics.checkParameterIsNotNull(eventName, "eventName");
        Intrinsics.checkParameterIsNotNull(params, "params");

        // Reads the static field once into a local, so the null check and the call use the same
        // tracker even if setTracker replaces it in between.
        AnalyticsTracker analyticsTracker  = AnalyticsHub.tracker;
        if (analyticsTracker != null) {
            analyticsTracker.trackEventWithParams(eventName,params);
        }
    }
    /**
     * Returns Unit.INSTANCE when a tracker received the event and null when none was installed,
     * letting callers tell the two apart.
     */
    public static Unit logEvent(String eventName) {
        Intrinsics.checkParameterIsNotNull(eventName, "eventName");

        AnalyticsTracker analyticsTracker  = AnalyticsHub.tracker;
        if (analyticsTracker != null) {
            analyticsTracker.trackEvent(eventName);
            return Unit.INSTANCE;
        }
        return null;
    }
    public static void logException(Exception exception) {
        Intrinsics.checkParameterIsNotNull(exception, "exception");

        AnalyticsTracker analyticsTracker  = AnalyticsHub.tracker;
        if (analyticsTracker != null) {
            analyticsTracker.trackException(exception);
        }
    }
}
