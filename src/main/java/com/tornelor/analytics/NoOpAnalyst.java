/*
 * `Analyst` that records nothing. Its tracking methods only enforce non-null arguments, so a null
 * event or params still throws, as it does in the other implementations. The class and its methods
 * are not final, so a subclass can override selected calls.
 */
package com.tornelor.analytics;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public class NoOpAnalyst implements Analyst {
    public void trackEvent(String event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
    }

    public void trackEventWithParams(String event, Map<String, String> params) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        Intrinsics.checkParameterIsNotNull(params, "params");
    }

    public void trackEventWithFlag(String event, boolean flag) {
        Intrinsics.checkParameterIsNotNull(event, "event");
    }

    public void setDebugEnabled(boolean trackDebugEvents) {
    }

    public void trackScreen(String event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
    }
}
