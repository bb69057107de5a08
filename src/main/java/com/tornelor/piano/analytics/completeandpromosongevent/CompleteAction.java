/*
 * Lists four action constants used on completion screens; they carry no strings or behavior.
 */
package com.tornelor.piano.analytics.completeandpromosongevent;

public enum CompleteAction {
    RESTART,
    SONGS,
    CONTINUE,
    BACK_TO_SONGS
}
