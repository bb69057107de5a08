/*
 * Analyst whose tracking methods only compose text: flag events become "event boolean:flag" and
 * parameter events append formatParams output, while trackScreen, trackEvent and setDebugEnabled
 * do nothing.
 */
package com.tornelor.piano.analytics;

import com.tornelor.analytics.Analyst;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

// Builds the log messages but never emits them.
public final class LoggingAnalyst implements Analyst {
    @Override
    public final void trackScreen(final String screen) {
    }

    @Override
    public final void trackEvent(final String event) {
    }

    @Override
    public final void trackEventWithFlag(final String event, final boolean flag) {
        final String msg = event + " boolean:" + flag;
    }

    @Override
    public final void trackEventWithParams(final String event, final Map<String, String> params) {
        final String msg = event + formatParams(params);
    }

    @Override
    public final void setDebugEnabled(final boolean enabled) {
    }

    /**
     * Starts from one space and appends "key->value, " per entry in the map's iteration order,
     * keeping the trailing separator; {a=1} gives " a->1, ", an empty map gives " ", and a null
     * map throws NullPointerException.
     */
    private static String formatParams(Map<String, String> paramsMap) {
        String str = " ";
        Set<Entry<String, String>> entrySet = paramsMap.entrySet();
        for (Entry it : entrySet) {
            str = str + it.getKey() + "->" + it.getValue() + ", ";
        }
        return str;
    }
}
