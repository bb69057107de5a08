/*
 * Contract for starting and pausing playback, with isPlaying reporting the current state.
 */
package com.tornelor.piano.contracts;

public interface PlaybackController {
    boolean isPlaying();

    void pause();

    void play();
}
