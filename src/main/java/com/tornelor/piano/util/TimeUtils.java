/*
 * Small time helpers based on System.currentTimeMillis: elapsed seconds, an age bucket in days,
 * and conversion of hours to milliseconds.
 */
package com.tornelor.piano.util;

import java.util.concurrent.TimeUnit;

public final class TimeUtils {

    private static final long DAY = TimeUnit.DAYS.toMillis(1);
    private static final long HOUR = TimeUnit.HOURS.toMillis(1);
    private static final long SECOND = TimeUnit.SECONDS.toMillis(1);

    public static final long getSecond() {
        return SECOND;
    }

    public static final float secondsSince(long millis) {
        long now = System.currentTimeMillis();
        // Example: a timestamp 1500 ms ago gives 1.5.
        return (float) (now - millis) / SECOND;
    }

    /**
     * Upper bounds are inclusive. An age of 2.5 days gives "1-3", and anything past 14 days gives
     * null. A timestamp in the future has a negative age and falls into "0".
     */
    public static final String ageBucket(long millis) {
        long age = System.currentTimeMillis() - millis;
        if (age <= DAY) {
            return "0";
        }
        if (age <= 3 * DAY) {
            return "1-3";
        }
        if (age <= 6 * DAY) {
            return "4-6";
        }
        if (age <= 14 * DAY) {
            return "7-14";
        }
        return null;
    }

    public static final long hoursToMillis(double hours) {
        double med = HOUR;
        // The cast truncates toward zero, e.g. 0.5 hours gives 1800000.
        return (long) (hours * med);
    }
}
