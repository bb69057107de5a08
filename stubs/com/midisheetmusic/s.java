// Stand-in for MidiSheetMusic's MidiOptions: the display options of a MIDI file.
package com.midisheetmusic;

public class s {

    public boolean g;

    public s(p midi) {
    }
}
