/*
 * Stores note and velocity as the two data bytes of a channel event whose status is the command
 * ORed with the channel.
 */
package com.tornelor.midi.event;

/**
 * A note-on or note-off of one key on one channel.
 */
public abstract class NoteEvent extends MidiEvent {

    protected NoteEvent(long tick, int command, int channel, int note, int velocity) {
        super(tick, command | channel, new byte[]{(byte) note, (byte) velocity});
    }

    public final int getNote() {
        return getData()[0];
    }

    public final int getVelocity() {
        return getData()[1];
    }
}
