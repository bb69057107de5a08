/*
 * Base for libGDX Timer tasks that act on a single note. It holds the instrument, the note, the
 * audio player and an optional key row that subclasses read in run. The callback may be null, and
 * both subclasses check it before use.
 */
package com.tornelor.piano.util.playback;

import com.tornelor.piano.audio.BaseAudioPlayer;
import com.tornelor.piano.feedback.KeyRow;
import com.tornelor.piano.objects.Instrument;
import com.tornelor.piano.objects.KeyNote;
import com.badlogic.gdx.utils.Timer;

abstract class NoteTask extends Timer.Task {

    final Instrument instrument;
    final BaseAudioPlayer player;
    final KeyNote note;
    final KeyRow callback;

    public NoteTask(Instrument instrument, KeyNote note, KeyRow callback, BaseAudioPlayer player) {
        super();
        this.instrument = instrument;
        this.note = note;
        this.player = player;
        this.callback = callback;
    }
    
}
