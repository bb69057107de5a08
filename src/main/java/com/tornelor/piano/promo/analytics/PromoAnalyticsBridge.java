/*
 * Adapts the promo library's analytics tracker calls onto the app's Analyst, forwarding plain and
 * parameterised events unchanged.
 */
package com.tornelor.piano.promo.analytics;

import com.tornelor.analytics.Analyst;
import com.bellatix.appinnit.analytics.AnalyticsTracker;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class PromoAnalyticsBridge implements AnalyticsTracker {
    /**
     * Null until setAnalytics is called; events logged before then, or after it is set to null,
     * are silently dropped.
     */
    private Analyst analytics;

    public final void setAnalytics(Analyst analytics) {
        this.analytics = analytics;
    }

    @Override
    public final void logEvent(String s) {
        Intrinsics.checkParameterIsNotNull(s, "s");
        Analyst analyst = this.analytics;
        if (analyst != null) {
            analyst.trackEvent(s);
        }
    }

    @Override
    public final void logEvent(String s, Map<String, String> map) {
        // Null names or maps throw even when no Analyst is set.
        Intrinsics.checkParameterIsNotNull(s, "s");
        Intrinsics.checkParameterIsNotNull(map, "map");
        Analyst analyst = this.analytics;
        if (analyst != null) {
            analyst.trackEventWithParams(s, map);
        }
    }
}
