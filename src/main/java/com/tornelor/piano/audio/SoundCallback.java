/*
 * Callback whose start, done and error hooks do nothing by default, so subclasses override only
 * what they need.
 */
package com.tornelor.piano.audio;

public abstract class SoundCallback {
    public void onStart() {
    }

    public void onDone() {
    }

    public enum ErrorCode {
        UNKNOWN, MAJOR_LOW_SPACE, MINOR_LOW_SPACE, STORAGE_UNAVAILABLE, UNPACK_ERROR, COPY_ERROR
    }

    public void onError(ErrorCode error) {

    }
}
