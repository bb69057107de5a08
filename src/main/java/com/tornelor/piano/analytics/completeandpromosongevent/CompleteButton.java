/*
 * Lists four button constants used on completion screens; they carry no strings or behavior.
 */
package com.tornelor.piano.analytics.completeandpromosongevent;

public enum CompleteButton {
    UNLOCK,
    SONGS,
    PURCHASE_TAP,
    BACK_TO_SONGS
}
