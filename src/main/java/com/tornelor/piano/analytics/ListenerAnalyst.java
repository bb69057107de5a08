/*
 * NoOpAnalyst variant that requires a non-null ImpressionListener at construction and overrides
 * trackEvent, trackEventWithParams and trackEventWithFlag with empty bodies, so events passed to
 * those three methods have no effect.
 */
package com.tornelor.piano.analytics;

import com.tornelor.analytics.NoOpAnalyst;
import com.bellatix.appinnit.ImpressionListener;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ListenerAnalyst extends NoOpAnalyst {
    private final ImpressionListener listener;

    public ListenerAnalyst(ImpressionListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
    }

    @Override
    public final void trackEvent(final String event) {
    }

    @Override
    public final void trackEventWithParams(final String event, final Map<String, String> params) {
    }

    @Override
    public final void trackEventWithFlag(final String event, final boolean flag) {
    }
}
