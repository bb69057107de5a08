package com.tornelor.midi.playback;

import com.tornelor.midi.event.MidiEvent;

/**
 * Told by a {@link FrameTimer} when playback starts, of each event at its time, and when it ends.
 */
public interface PlaybackListener {

    /**
     * @param resumed true when playback goes on from where it was stopped
     */
    void onStart(boolean resumed);

    /**
     * @param ms the event's time in the song, in milliseconds
     */
    void onEvent(MidiEvent event, long ms);

    /**
     * @param finished true when the song played to its end, false when it was stopped
     */
    void onDone(boolean finished);
}
