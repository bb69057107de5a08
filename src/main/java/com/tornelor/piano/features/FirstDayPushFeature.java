/*
 * Contract for a local push setting: enabled flag, title, body and interval in hours.
 */
package com.tornelor.piano.features;

public interface FirstDayPushFeature {
    String getPushBody();

    double getPushHoursInterval();

    String getPushTitle();

    boolean isPushEnabled();
}
