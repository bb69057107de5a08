/*
 * A note-on event: command 0x90. MidiEvent.create never makes one with velocity 0.
 */
package com.tornelor.midi.event;

public final class NoteOnEvent extends NoteEvent {

    public NoteOnEvent(long tick, int channel, int note, int velocity) {
        super(tick, 0x90, channel, note, velocity);
    }
}
