// Stand-in for MidiSheetMusic's MidiFileException: a MIDI file that cannot be read.
package com.midisheetmusic;

public class MidiFileException extends Exception {

    public MidiFileException(String message) {
        super(message);
    }
}
