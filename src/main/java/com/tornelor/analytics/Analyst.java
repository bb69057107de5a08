/*
 * Analytics sink contract: plain events, events with string parameters or a boolean flag, screen
 * views, and a debug toggle.
 */
package com.tornelor.analytics;

import java.util.Map;

public interface Analyst {
    void trackEvent(String event);

    void trackEventWithParams(String event, Map<String, String> params);

    void trackEventWithFlag(String event, boolean flag);

    void setDebugEnabled(boolean trackDebugEvents);

    void trackScreen(String event);
}
