// Stand-in for MidiSheetMusic's MidiFile: holds the bytes of a MIDI file and its name.
package com.midisheetmusic;

public class p {

    final byte[] data;
    final String name;

    public p(byte[] data, String name) throws MidiFileException {
        if (data == null || data.length < 4 || data[0] != 'M' || data[1] != 'T' || data[2] != 'h' || data[3] != 'd') {
            throw new MidiFileException("Not a MIDI file: " + name);
        }
        this.data = data;
        this.name = name;
    }
}
