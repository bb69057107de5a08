/*
 * Prints each `Analyst` call as one console line while debug is on, and otherwise does nothing.
 * All four tracking methods go through `logEvent`, and screen views print exactly like plain
 * events.
 */
package com.tornelor.analytics;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class LoggingAnalyst implements Analyst {
    /**
     * False by default, so nothing prints until `setDebugEnabled(true)` is called.
     */
    private boolean debugEnabled;

    public final void trackEvent(String event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        this.logEvent(event, (Map) null, (Boolean) null);
    }

    public final void trackEventWithFlag(String event, boolean flag) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // The flag is boxed and printed under the "timed" label.
        this.logEvent(event, (Map) null, flag);
    }

    public final void trackEventWithParams(String event, Map<String, String> params) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        Intrinsics.checkParameterIsNotNull(params, "params");
        this.logEvent(event, params, (Boolean) null);
    }

    public final void trackScreen(String event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        this.logEvent(event, (Map) null, (Boolean) null);
    }

    public final void setDebugEnabled(boolean trackDebugEvents) {
        this.debugEnabled = trackDebugEvents;
    }

    private final void logEvent(String event, Map<String, String> params, Boolean timed) {
        if (this.debugEnabled) {
            String message = "Analyst event = [" + event + ']';
            // Null params or flag parts are omitted. Example: event "open", params {a=1} and flag
            // true print "Analyst event = [open], params = [{a=1}], timed = [true]".
            String message1 = message + (params != null ? ", params = [" + params + ']' : "");
            String message2 = message1 + (timed != null ? ", timed = [" + timed + ']' : "");
            System.out.println(message2);
        }

    }

}
