/*
 * Builds a set-tempo meta event whose data holds its type byte and a three-byte big-endian value,
 * and keeps that value for direct reading.
 */
package com.tornelor.midi.event;

/**
 * The set-tempo meta event: microseconds per quarter note from its tick on.
 */
public final class Tempo extends MidiEvent {

    static final int TYPE = 0x51;
    public static final int DEFAULT_MPQN = 500000;

    private final int mpqn;

    public Tempo(long tick, int mpqn) {
        // 500000 is stored as 0x51, 0x07, 0xA1, 0x20; only the low 24 bits of mpqn fit.
        super(tick, 0xFF, new byte[]{TYPE, (byte) (mpqn >> 16), (byte) (mpqn >> 8), (byte) mpqn});
        this.mpqn = mpqn;
    }

    public int getMpqn() {
        return mpqn;
    }
}
