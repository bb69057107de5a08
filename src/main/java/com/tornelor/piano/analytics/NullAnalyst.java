/*
 * Analyst that discards everything: the constructor never touches its Context, so even null is
 * accepted, and all five tracking and debug methods have empty bodies, so calls have no effect.
 */
package com.tornelor.piano.analytics;

import android.content.Context;

import com.tornelor.analytics.Analyst;

import java.util.Map;

public final class NullAnalyst implements Analyst {
    public NullAnalyst(Context context) {
    }

    @Override
    public final void trackEvent(final String event) {
    }

    @Override
    public final void trackEventWithFlag(final String event, final boolean flag) {
    }

    @Override
    public final void trackEventWithParams(final String event, final Map<String, String> params) {
    }

    @Override
    public final void setDebugEnabled(final boolean enabled) {
    }

    @Override
    public final void trackScreen(final String screen) {
    }
}
