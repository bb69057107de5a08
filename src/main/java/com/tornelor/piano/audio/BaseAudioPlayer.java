/*
 * Keeps a recorder in step with live notes, sustain changes and song playback, and leaves the
 * actual sound to subclasses that override the send methods and then call these. Playback runs on
 * a FrameTimer. Its events pass through a ProgressListener, which turns note and pedal events into
 * send calls and marks the song selected while it plays. Note previews are scheduled on the shared
 * libGDX Timer and remembered as pending notes, so stopAll, a new preview or the last scheduled
 * task can send their note-offs. Recording starts with sendFile and ends with prepareSong or
 * stopAll.
 */
package com.tornelor.piano.audio;

import com.tornelor.midi.MidiFile;
import com.tornelor.midi.event.ControlEvent;
import com.tornelor.midi.event.MidiEvent;
import com.tornelor.midi.event.NoteOffEvent;
import com.tornelor.midi.event.NoteOnEvent;
import com.tornelor.midi.playback.FrameTimer;
import com.tornelor.midi.playback.PlaybackListener;
import com.tornelor.piano.objects.Instrument;
import com.tornelor.piano.objects.KeyNote;
import com.tornelor.piano.objects.MidiRecord;
import com.tornelor.piano.objects.NoteLayout;
import com.tornelor.piano.feedback.KeyRow;
import com.tornelor.piano.util.playback.NoteOffTask;
import com.tornelor.piano.util.playback.NoteOnTask;
import com.badlogic.gdx.utils.Timer;

/**
 * Class to send MIDI messages to the audio engine
 */
public abstract class BaseAudioPlayer implements AudioExporter {
    /**
     * Every send method records into this only while it reports recording, for live play and song
     * playback alike.
     */
    private final Recorder synth = new Recorder();
    /**
     * Null until the first playSong; each later playSong stops and releases it before replacing
     * it.
     */
    private FrameTimer player;

    /**
     * Layout of the latest preview; while non-null its keys may still sound and need note-offs.
     */
    private NoteLayout pendingNotes;

    /**
     * releaseNotes adds its startIndex to each key, so this must be set before pending notes are
     * released.
     */
    private Instrument instrument;
    private MidiRecord currentSong;

    private PlaybackListener listener;
    private StateChecker stateChecker;

    public void release() {
        stopAll();
    }

    /**
     * Called when the sustain pedal value changes
     */
    public void sendSustain(int value) {
        // Provide MIDI message to be saved when recording a new song
        if (synth.isRecording()) {
            synth.recordSustain(value);
        }
    }

    /**
     * Called when a note is played
     */
    public void sendNoteOn(int note, int velocity) {
        // Provide MIDI message to be saved when recording a new song
        if (synth.isRecording()) {
            synth.recordNote(note, velocity);
        }
    }

    /**
     * Called when a note is released
     */
    public void sendNoteOff(int note) {
        // Provide MIDI message to be saved when recording a new song
        if (synth.isRecording()) {
            // A note-off is recorded as the note with velocity 0.
            synth.recordNote(note, 0);
        }
    }

    public void releaseNotes() {
        NoteLayout layout = pendingNotes;
        if (layout != null) {
            KeyNote[] keys = layout.getKeyNotes();
            for (KeyNote keyNote : keys) {
                // Key positions are offset by the stored instrument, e.g. x 3 with startIndex 21
                // sends note-off 24.
                sendNoteOff(keyNote.x + instrument.startIndex);
            }
            // Cleared so a later call sends no duplicate note-offs.
            pendingNotes = null;
        }
    }

    /**
     * Stop playing everything
     */
    public final void stopAll() {
        if (player != null) {
            player.stop();
        }

        releaseNotes();

        // Finish any midi recordings
        synth.stopRecording();
    }

    public void stopSong(MidiRecord song) {
        if (song != null) {
            song.setSelected(false);
        }

        stopAll();
    }

    public void setInstrument(Instrument instrument, SoundCallback callback) {
        this.instrument = instrument;
    }

    /**
     * Start playback of a MIDI file
     */
    public final void resume() {
        if (player != null) {
            player.start();
        }
    }

    /**
     * song must be non-null because its MIDI is read first; a null listener is allowed because
     * ProgressListener checks it.
     */
    public final synchronized void playSong(
            FrameTimer renewedPlayer, MidiRecord song, final PlaybackListener listener) {

        final MidiFile file = song.getMidi();

        // Stop whatever is playing
        stopAll();

        // Release the previous player before switching to the new one
        if (player != null) {
            // Already stopped by stopAll, so it is released before the new player takes its place.
            player.release();
        }
        renewedPlayer.setMidi(file);
        this.listener = new ProgressListener(listener, song);
        renewedPlayer.setListener(this.listener);
        renewedPlayer.start();
        player = renewedPlayer;
    }

    public void playSongWithListener(MidiRecord song, final PlaybackListener listener) {
        playSong(new FrameTimer(), song, listener);
    }

    public final void scheduleNotes(
            NoteLayout layout, Instrument instrument, KeyRow feedback) {

        // clear cancels every task on libGDX's shared timer, so the previous preview's pending
        // tasks are dropped, and releaseNotes silences what it left held.
        Timer timer = Timer.instance();
        timer.clear();
        releaseNotes();

        // For three keys: all on at 0.1 s and off at 1.2 s as a chord, then on at 1.3, 1.5 and 1.7
        // s, all off at 1.3 + 3 × 0.4 = 2.5 s, and releaseNotes at 1.3 + 3 × 0.5 = 2.8 s, with one
        // release task per key.
        KeyNote[] keys = layout.getKeyNotes();
        for (int i = 0; i < keys.length; i++) {
            final KeyNote keyNote = keys[i];
            timer.scheduleTask(new NoteOnTask(instrument,
                   keyNote, feedback, this), 0.1f);
            timer.scheduleTask(new NoteOffTask(instrument,
                    keyNote, feedback, this), 1.2f);

            timer.scheduleTask(new NoteOnTask(instrument,
                    keyNote, feedback, this), 1.3f + i * 0.2f);
            timer.scheduleTask(new NoteOffTask(instrument,
                    keyNote, feedback, this), 1.3f + keys.length * 0.4f);

            timer.scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    releaseNotes();
                }
            }, 1.3f + keys.length * 0.5f);
        }

        // finish runs right after scheduling, before any task has fired.
        if (feedback != null) {
            feedback.finish();
        }

        // Set last, after releaseNotes cleared the old layout, so the release tasks and stopAll
        // act on this one.
        pendingNotes = layout;
    }

    /**
     * Called to start recording notes to the given file
     */
    public void sendFile(String fileName, String filePath) {
        synth.setInfo(fileName, filePath);
        synth.startRecording();
    }

    /**
     * Called to stop recording and keep the recorded song
     */
    public void prepareSong() {
        // stopRecording yields the finished record or null, which getCurrentSong then returns.
        currentSong = synth.stopRecording();
        if (currentSong != null) {
            currentSong.getDurationText();
        }
    }

    public void onStart() {

    }

    public abstract void onFile(String note);

    /**
     * Whether notes are being recorded
     */
    public final boolean isPlaying() {
        return synth.isRecording();
    }

    public final MidiRecord getCurrentSong() {
        return currentSong;
    }

    /**
     * When set, playback note-ons are skipped while it is busy, and playback note-offs are skipped
     * while canContinue is true.
     */
    public interface StateChecker {
        boolean isBusy();
        boolean canContinue();
    }

    //------------------------------------------------------------------------------
    // Listeners
    //------------------------------------------------------------------------------

    private final class ProgressListener implements PlaybackListener {
        private PlaybackListener listener;
        private MidiRecord song;

        public ProgressListener(PlaybackListener listener, MidiRecord song) {
            this.listener = listener;
            this.song = song;
        }

        @Override
        public void onStart(boolean paused) {
            if (listener != null) {
                listener.onStart(paused);
            }
            // song is non-null here, because playSong already read its MIDI.
            song.setSelected(true);
        }


        @Override
        public void onEvent(MidiEvent event, long ms) {
            if (event instanceof NoteOnEvent) {
                if (stateChecker == null || !stateChecker.isBusy()) {
                    NoteOnEvent onEvent = (NoteOnEvent) event;
                    int note = onEvent.getNote();
                    int velocity = onEvent.getVelocity();
                    sendNoteOn(note, velocity);
                }
            } else if (event instanceof NoteOffEvent) {
                if (stateChecker == null || !stateChecker.canContinue()) {
                    NoteOffEvent offEvent = (NoteOffEvent) event;
                    int note = offEvent.getNote();
                    sendNoteOff(note);
                }
            } else if (event instanceof ControlEvent) {
                ControlEvent controlEvent = (ControlEvent) event;
                int controller = controlEvent.getController();
                // Controller 64 is the sustain pedal
                if (controller == 64) {
                    // The pedal value takes the same path as a live pedal change.
                    sendSustain(controlEvent.getValue());
                }
            }
            // The caller's listener sees each event only after it has been dispatched to the send
            // methods.
            if (listener != null) {
                listener.onEvent(event, ms);
            }
        }

        @Override
        public void onDone(boolean finished) {
            if (listener != null) {
                listener.onDone(finished);
            }
            if (song != null) {
                song.setSelected(false);
            }
        }
    }
}
