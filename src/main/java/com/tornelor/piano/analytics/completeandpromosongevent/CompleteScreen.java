/*
 * Two screen constants, with no attached string or behavior of their own.
 */
package com.tornelor.piano.analytics.completeandpromosongevent;

public enum CompleteScreen {
    PROMO_SONG_SCREEN,
    SONG_PLAYED
}
