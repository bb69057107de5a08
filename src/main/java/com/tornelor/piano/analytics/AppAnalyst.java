/*
 * Console-based Analyst whose trackEventWithParams override has an empty body, so events with
 * parameters never reach ConsoleEventTracker; every other call keeps the inherited behaviour.
 */
package com.tornelor.piano.analytics;

import android.content.Context;

import com.tornelor.analytics.console.ConsoleEventTracker;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class AppAnalyst extends ConsoleEventTracker {
    public AppAnalyst(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    @Override
    public final void trackEventWithParams(final String event, final Map<String, String> params) {
    }
}
