package com.bellatix.appinnit.analytics;

import java.util.Map;

public interface AnalyticsTracker {
    /**
     * Log event
     *
     * @param tag    unique identifier of event
     * @param params simple flat resources
     */
    void logEvent(String tag, Map<String, String> params);

    /**
     * Log event without params
     *
     * @param tag unique identifier of event
     */

    void logEvent(String tag);

    /**
     * No-op tracker that callers can use in place of null. Both overloads drop every event.
     */
    AnalyticsTracker EMPTY = new AnalyticsTracker() {
        @Override
        public void logEvent(String tag, Map<String, String> params) {

        }

        @Override
        public void logEvent(String tag) {

        }
    };
}
