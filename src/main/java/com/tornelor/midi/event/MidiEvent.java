/*
 * Base type of every track event, holding a tick, a status byte and raw data bytes. create turns
 * bytes read from a file into the matching subclass, and MidiFile.writeToFile encodes events from
 * status and data alone.
 */
package com.tornelor.midi.event;

/**
 * An event of a MIDI track at a tick: its status byte and data bytes. A meta event has status 0xFF
 * and its type as the first data byte; a system exclusive event has status 0xF0 or 0xF7.
 */
public class MidiEvent {

    private final long tick;
    private final int status;
    private final byte[] data;

    public MidiEvent(long tick, int status, byte[] data) {
        this.tick = tick;
        this.status = status;
        this.data = data;
    }

    public final long getTick() {
        return tick;
    }

    public final int getStatus() {
        return status;
    }

    /**
     * Returns the array the event holds, so writing into it changes the event.
     */
    public final byte[] getData() {
        return data;
    }

    /**
     * The event of a track as the file holds it; a note-on with velocity 0 is a note-off.
     */
    public static MidiEvent create(long tick, int status, byte[] data) {
        int command = status & 0xF0;
        int channel = status & 0x0F;
        // A note-on with velocity 0 skips this branch and becomes a NoteOffEvent in the next one.
        if (command == 0x90 && data[1] != 0) {
            return new NoteOnEvent(tick, channel, data[0], data[1]);
        } else if (command == 0x90 || command == 0x80) {
            return new NoteOffEvent(tick, channel, data[0], data[1]);
        } else if (command == 0xB0) {
            return new ControlEvent(tick, channel, data[0], data[1]);
        } else if (status == 0xFF && data[0] == Tempo.TYPE && data.length == 4) {
            return new Tempo(tick, (data[1] & 0xFF) << 16 | (data[2] & 0xFF) << 8 | (data[3] & 0xFF));
        }
        return new MidiEvent(tick, status, data);
    }
}
