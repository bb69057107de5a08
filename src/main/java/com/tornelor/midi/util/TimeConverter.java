/*
 * Converts tick counts to milliseconds from a tempo and a resolution. The long overload assumes
 * the default tempo; an int tempo argument picks the double overload.
 */
package com.tornelor.midi.util;

import com.tornelor.midi.event.Tempo;

public final class TimeConverter {

    private TimeConverter() {
    }

    /**
     * Milliseconds from firstTick to ticks at the tempo a file has when it sets none (120 beats a
     * minute).
     */
    public static long toMillis(long ticks, long firstTick, int resolution) {
        // Truncates toward zero: ticks 720 from firstTick 240 at resolution 480 is 480 ticks, or
        // 500 ms.
        return (long) toMillis(ticks - firstTick, Tempo.DEFAULT_MPQN, resolution);
    }

    /**
     * Milliseconds of a number of ticks at a tempo in microseconds per quarter note.
     */
    public static double toMillis(long ticks, int mpqn, int resolution) {
        // Multiplies in double, so large tick counts do not overflow: 480 ticks at 500000 and
        // resolution 480 gives 500 ms.
        return ticks * (double) mpqn / resolution / 1000d;
    }
}
