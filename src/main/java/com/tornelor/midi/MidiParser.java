/*
 * Reads the pitch range of one track of a recording's MIDI file by scanning its note-on events.
 */
package com.tornelor.midi;

import com.tornelor.midi.event.MidiEvent;
import com.tornelor.midi.event.NoteOnEvent;
import com.tornelor.piano.objects.MidiRecord;

public final class MidiParser {

    private MidiParser() {
    }

    /**
     * The lowest and the highest note played on a track, or {0, 0} when it plays none.
     */
    public static int[] getExtremeNotes(MidiRecord record, int track) {
        int[] extremes = null;
        // track is an index into the file's track list. Only NoteOnEvent instances count, so
        // note-offs and other events are skipped.
        for (MidiEvent event : record.getMidi().getTracks().get(track).getEvents()) {
            if (event instanceof NoteOnEvent) {
                int note = ((NoteOnEvent) event).getNote();
                // The first note seeds both ends: notes 60, 48 and 72 give {48, 72}.
                if (extremes == null) {
                    extremes = new int[]{note, note};
                }
                extremes[0] = Math.min(extremes[0], note);
                extremes[1] = Math.max(extremes[1], note);
            }
        }
        return extremes != null ? extremes : new int[]{0, 0};
    }
}
