/*
 * Drives the falling-notes mode as a FrameTimer without its clock thread, so the song moves only
 * when a frame calls advance, scaled by the ScrollListener. Melody-track note-ons are wrapped in
 * NoteEvent objects held in pending until their finish is called, and the song ends only when
 * pending is empty after the last event. Other tracks' events go on to the PlaybackListener.
 * pending is guarded by the object's lock, which advance, setMidi, flush and finish all take.
 * setScrollListener must come before setMidi for savedTempo to be set.
 */
package com.tornelor.midi.playback

import com.tornelor.midi.MidiFile
import com.tornelor.midi.MidiTrack
import com.tornelor.midi.event.MidiEvent
import com.tornelor.midi.event.NoteOnEvent
import com.tornelor.midi.event.Tempo

/**
 * The timer of the falling notes: the note-ons of the melody track go to the listener as notes to
 * play, the other events to the playback listener. The frames drive it through advance, at the
 * scroll listener's tempo against the song's own, and the song ends once every note is finished.
 */
class Sequencer(private val listener: Listener) : FrameTimer() {

    /**
     * Notes handed to the listener and not yet finished; isFinished reads it inside advanceBy's
     * lock.
     */
    private val pending = mutableListOf<NoteEvent>()
    private var melodyTrack = MELODY_TRACK
    private var stepListener: StepListener? = null
    private var scrollListener: ScrollListener? = null

    interface Listener {
        fun enqueue(event: NoteEvent)
    }

    interface StepListener {
        fun onStep()
    }

    /**
     * The tempo the player chose and the song's own tempo, both in beats a minute; the notes fall
     * and play at elapsed / duration of their speed.
     */
    interface ScrollListener {
        var tempo: Float
        var savedTempo: Float
        val elapsed: Float
            get() = tempo
        val duration: Float
            get() = savedTempo
    }

    /**
     * Holds its sequencer so that finish reaches the right pending list.
     */
    class NoteEvent(private val sequencer: Sequencer, @JvmField val key: NoteOnEvent) {
        fun finish() {
            sequencer.finish(this)
        }
    }

    fun setStepListener(listener: StepListener?) {
        stepListener = listener
    }

    fun setScrollListener(listener: ScrollListener?) {
        scrollListener = listener
    }

    @Synchronized
    override fun setMidi(midi: MidiFile) {
        super.setMidi(midi)
        pending.clear()
        // A one-track file makes track 0 the melody, so all its note-ons fall and none of its
        // events reach the playback listener.
        melodyTrack = if (midi.tracks.size > MELODY_TRACK) MELODY_TRACK else 0
        // Uses the first Tempo at tick 0 in track order, and later tempo changes do not change
        // savedTempo. mpqn 500000 gives 120 beats a minute and 400000 gives 150.
        val tempo = midi.tracks.flatMap { it.events }.firstOrNull { it is Tempo && it.tick == 0L } as Tempo?
        scrollListener?.savedTempo = 60_000_000f / (tempo?.mpqn ?: Tempo.DEFAULT_MPQN)
    }

    override fun advance(ms: Long) {
        val listener = scrollListener
        // With elapsed 60 and duration 120, the factor is 0.5 and a 16 ms frame moves the song 8
        // ms. With no listener or a duration of 0, the song moves at real speed.
        val factor = if (listener != null && listener.duration > 0) listener.elapsed / listener.duration else 1f
        advanceBy(ms * factor.toDouble())
    }

    /**
     * Forgets the notes handed out and not yet finished; the listener rebuilds its own queue.
     */
    @Synchronized
    fun flush() {
        // With pending empty, isFinished is true, so the first advance after the last event ends
        // the song.
        pending.clear()
    }

    override fun dispatch(event: MidiEvent, track: Int, ms: Long) {
        // Events of every other track go through FrameTimer.dispatch to the PlaybackListener.
        if (track != melodyTrack) {
            super.dispatch(event, track, ms)
        } else if (event is NoteOnEvent) {
            val note = NoteEvent(this, event)
            // Added before enqueue, so a listener that finishes the note at once finds it in
            // pending; the lock is reentrant on this thread.
            pending.add(note)
            listener.enqueue(note)
        }
    }

    /**
     * Called inside advanceBy's lock, the same lock that guards pending.
     */
    override fun isFinished(): Boolean = pending.isEmpty()

    /** Frames drive the sequencer: it needs no clock thread. */
    override fun startClock() {
    }

    /**
     * onStep runs after the lock is released.
     */
    private fun finish(note: NoteEvent) {
        synchronized(this) {
            pending.remove(note)
        }
        stepListener?.onStep()
    }

    companion object {
        /** The track that the player plays; track 0 holds the tempo. */
        const val MELODY_TRACK = 1

        /** The tracks from index first up to, not including, end that the file has, by index. */
        @JvmStatic
        fun splitTracks(midi: MidiFile, first: Int, end: Int): Map<Int, MidiTrack> =
            (first until minOf(end, midi.tracks.size)).associateWith { midi.tracks[it] }

        /**
         * True only for note-ons; a velocity-0 note-on read from a file is already a NoteOffEvent.
         */
        @JvmStatic
        fun isNote(event: MidiEvent): Boolean = event is NoteOnEvent
    }
}
