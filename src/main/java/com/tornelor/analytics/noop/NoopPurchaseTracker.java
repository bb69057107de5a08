/*
 * Purchase tracker that discards purchase events but keeps the debug flag of the base tracker and
 * of the wrapped FirebaseEventTracker in step.
 */
package com.tornelor.analytics.noop;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import com.tornelor.analytics.firebase.FirebaseEventTracker;
import com.tornelor.analytics.purchase.PurchaseEventTracker;

/**
 * Drops every purchase event while still passing debug state through to the wrapped tracker.
 */
public final class NoopPurchaseTracker extends PurchaseEventTracker {

    private final FirebaseEventTracker analytics;

    public NoopPurchaseTracker(FirebaseEventTracker analyst) {
        super();
        // Throws at construction for a null analyst, so analytics is set before any
        // setDebugEnabled call.
        Intrinsics.checkParameterIsNotNull(analyst, "analyst");
        analytics = analyst;
    }

    /**
     * Deliberately empty: no purchase data reaches the wrapped tracker from here.
     */
    @Override
    public final void trackPurchase(String event, Map<String, String> params) {
    }

    @Override
    public final void setDebugEnabled(boolean z) {
        // The base tracker is set first, then the wrapped one, and both end with the same flag.
        super.setDebugEnabled(z);
        analytics.setDebugEnabled(z);
    }
}
