/*
 * Builds and reads a control change: the status holds the channel in its low four bits, and the
 * data holds controller then value.
 */
package com.tornelor.midi.event;

/**
 * A control change, such as controller 64, the sustain pedal.
 */
public final class ControlEvent extends MidiEvent {

    public ControlEvent(long tick, int channel, int controller, int value) {
        // Channel 2 gives status 0xB2.
        super(tick, 0xB0 | channel, new byte[]{(byte) controller, (byte) value});
    }

    public int getController() {
        return getData()[0];
    }

    public int getValue() {
        return getData()[1];
    }
}
