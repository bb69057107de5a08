/*
 * A note-off event: command 0x80 with the given channel, note and velocity.
 */
package com.tornelor.midi.event;

public final class NoteOffEvent extends NoteEvent {

    public NoteOffEvent(long tick, int channel, int note, int velocity) {
        super(tick, 0x80, channel, note, velocity);
    }
}
