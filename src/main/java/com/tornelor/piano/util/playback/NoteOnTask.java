/*
 * A timer task that starts a note on the audio player, passing note.y with it, and presses the
 * matching key when a key row is given.
 */
package com.tornelor.piano.util.playback;

import com.tornelor.piano.feedback.KeyRow;
import com.tornelor.piano.objects.Instrument;
import com.tornelor.piano.objects.KeyNote;
import com.tornelor.piano.audio.BaseAudioPlayer;

public final class NoteOnTask extends NoteTask {


    public NoteOnTask(Instrument instrument, KeyNote note, KeyRow callback, BaseAudioPlayer player) {
        super(instrument, note, callback, player);
    }


    @Override
    public void run() {
        // The note number is note.x plus the instrument's start index, and the key index is note.x
        // - 1, matching NoteOffTask.
        player.sendNoteOn(note.x + instrument.startIndex, note.y);
        if (callback != null) {
            callback.pressKey(note.x - 1);
        }
    }

}
