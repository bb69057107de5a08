/*
 * A titled note layout whose key notes are built lazily from noteOffsets on first request and then
 * cached.
 */
package com.tornelor.piano.objects;

public final class NoteLayout {

    public int index;
    public String title;
    public String subtitle;
    public String description;
    public String author;
    public Integer[] noteOffsets;
    private KeyNote[] keyNotes;

    public final KeyNote[] getKeyNotes() {
        if (this.keyNotes != null) {
            return this.keyNotes;
        }
        // Each offset is shifted by 33 to give x, and every key sits at y 85 with an empty label,
        // so offset 2 gives a key at 35,85. On the first call noteOffsets must be non-null and
        // hold no null entries.
        KeyNote[] keys = new KeyNote[this.noteOffsets.length];
        for (int i = 0; i < keys.length; i++) {
            String label = "";
            int noteIndex = this.noteOffsets[i] + 33;
            keys[i] = new KeyNote(label, noteIndex, 85);
        }
        this.keyNotes = keys;
        return keys;
    }

    public interface LayoutListener {
        void onLayoutSelected(NoteLayout layout);
        void onLayoutDeselected(NoteLayout layout);
    }
}
