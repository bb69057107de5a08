/*
 * Collects the note-on events of every track of a file into one list, sorts them by tick and
 * splits them into runs that share a tick.
 */
package com.tornelor.midi;

import com.badlogic.gdx.utils.Array;
import com.tornelor.midi.event.MidiEvent;
import com.tornelor.midi.event.NoteOnEvent;

/**
 * Groups the note-ons of a file by tick, for stepping through a song one chord at a time.
 */
public final class ProgressListener {

    private ProgressListener() {
    }

    /**
     * The note-ons of all tracks, one group per tick, in tick order.
     */
    public static Array<Array<NoteOnEvent>> groupByTick(MidiFile midi) {
        Array<NoteOnEvent> notes = new Array<>();
        for (MidiTrack track : midi.getTracks()) {
            for (MidiEvent event : track.getEvents()) {
                if (event instanceof NoteOnEvent) {
                    notes.add((NoteOnEvent) event);
                }
            }
        }
        notes.sort((a, b) -> Long.compare(a.getTick(), b.getTick()));
        Array<Array<NoteOnEvent>> groups = new Array<>();
        for (NoteOnEvent note : notes) {
            // A new group starts whenever a note's tick differs from the first tick of the last
            // group. Ticks 0, 0 and 480 give a group of two then a group of one, and a file with
            // no note-ons gives an empty array.
            if (groups.size == 0 || groups.peek().first().getTick() != note.getTick()) {
                groups.add(new Array<NoteOnEvent>());
            }
            groups.peek().add(note);
        }
        return groups;
    }
}
