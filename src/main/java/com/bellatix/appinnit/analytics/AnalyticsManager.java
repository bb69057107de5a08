/*
 * Process-wide analytics entry point that forwards each event to an optional delegate tracker.
 * getInstance lazily creates an instance without a delegate, and setDelegate swaps the shared
 * instance for a new one. Only the two-argument logEvent also writes the tag and parameter values
 * to the debug log.
 */
package com.bellatix.appinnit.analytics;

import android.util.Log;

import java.util.Map;

public final class AnalyticsManager implements AnalyticsTracker {
    private AnalyticsTracker delegate;
    private static AnalyticsManager instance;


    public static AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager(null);
        }
        return instance;
    }

    public static void setDelegate(AnalyticsTracker tracker) {
        instance = new AnalyticsManager(tracker);
    }

    private AnalyticsManager(AnalyticsTracker tracker) {
        delegate = tracker;
    }

    @Override
    public void logEvent(String tag, Map<String, String> params) {
        Log.d("PromoAnalytics", "TAG:" + tag + " PARAMS: " + params.values());
        if (delegate != null) {
            delegate.logEvent(tag, params);
        }
    }

    @Override
    public void logEvent(String tag) {
        if (delegate != null) {
            delegate.logEvent(tag);
        }
    }
}
