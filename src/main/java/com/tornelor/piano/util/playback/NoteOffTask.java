/*
 * A timer task that stops the note on the audio player and, when a key row is given, releases the
 * matching key.
 */
package com.tornelor.piano.util.playback;

import com.tornelor.piano.feedback.KeyRow;
import com.tornelor.piano.objects.Instrument;
import com.tornelor.piano.objects.KeyNote;
import com.tornelor.piano.audio.BaseAudioPlayer;

public final class NoteOffTask extends NoteTask {

    public NoteOffTask(Instrument instrument, KeyNote note, KeyRow callback, BaseAudioPlayer player) {
        super(instrument, note, callback, player);
    }


    @Override
    public void run() {
        // The player note is note.x plus the instrument's start index, while the key row index is
        // note.x - 1. For example, x 5 with start index 20 gives note 25 and key 4.
        player.sendNoteOff(note.x + instrument.startIndex);
        if (callback != null) {
            callback.releaseKey(note.x - 1);
        }
    }

}
