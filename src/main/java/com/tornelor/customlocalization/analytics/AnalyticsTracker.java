/*
 * Sink interface that AnalyticsHub forwards plain events, parameterized events and exceptions to.
 */
package com.tornelor.customlocalization.analytics;

import java.util.Map;

public interface AnalyticsTracker {
    void trackEvent(String eventName);
    void trackEventWithParams(String eventName,Map<String,String> params);
    void trackException(Exception exception);
}
