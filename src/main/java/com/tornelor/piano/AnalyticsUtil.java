/*
 * Provides one static method that accepts an analyst together with a zero-argument callback.
 */
package com.tornelor.piano;

import com.tornelor.analytics.Analyst;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AnalyticsUtil {
    public static final void onAnalyticsReady(Analyst analyst, Function0<Unit> callback) {
    }
}
