/*
 * Adapts the AnalyticsTracker contract from the custom-localization package onto the app's
 * Analyst, so events from that package go through the app's analytics. Each method first rejects
 * null arguments through Kotlin's Intrinsics check, which throws before anything is forwarded.
 */
package com.tornelor.piano.analytics;

import com.tornelor.analytics.Analyst;
import com.tornelor.customlocalization.analytics.AnalyticsTracker;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class AnalyticsAdapter implements AnalyticsTracker {
    private final Analyst analyst;

    public AnalyticsAdapter(Analyst analyst) {
        Intrinsics.checkParameterIsNotNull(analyst, "analyst");
        this.analyst = analyst;
    }

    @Override
    public final void trackEvent(final String eventName) {
        Intrinsics.checkParameterIsNotNull(eventName, "eventName");
        analyst.trackEvent(eventName);
    }

    @Override
    public final void trackEventWithParams(final String eventName, final Map<String, String> params) {
        Intrinsics.checkParameterIsNotNull(eventName, "eventName");
        Intrinsics.checkParameterIsNotNull(params, "params");
        analyst.trackEventWithParams(eventName, params);
    }

    /**
     * This method only validates its argument; no call reaches the Analyst for exceptions.
     */
    @Override
    public final void trackException(final Exception exception) {
        Intrinsics.checkParameterIsNotNull(exception, "exception");
    }
}
