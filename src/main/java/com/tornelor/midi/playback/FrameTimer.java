/*
 * Schedules a MIDI file's events in song time. setMidi merges all tracks into one tick-ordered
 * list, with parallel lists of each event's track index and precomputed time in milliseconds.
 * advanceBy adds elapsed time to position and dispatches every event whose time has come, then
 * ends playback once all are played and isFinished agrees. start sets running and, by default,
 * runs a daemon thread that calls advanceBy about every FRAME_MS. The lists, cursor and position
 * are guarded by the object's lock, running and clock are volatile for the clock thread, and start
 * and done callbacks run outside the lock.
 */
package com.tornelor.midi.playback;

import com.tornelor.midi.MidiFile;
import com.tornelor.midi.MidiTrack;
import com.tornelor.midi.event.MidiEvent;
import com.tornelor.midi.event.Tempo;
import com.tornelor.midi.util.TimeConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the events of a MIDI file to a {@link PlaybackListener} in time order, with the file's
 * tempo changes. advance moves the song time on; once started, a clock thread advances it by the
 * real time that passes.
 */
public class FrameTimer {

    /**
     * How long the clock thread sleeps between steps. The real elapsed time is measured, so
     * oversleeping is not lost.
     */
    private static final long FRAME_MS = 10;

    /**
     * events, eventTracks and eventTimes are parallel: index i of each describes the same event.
     */
    private final List<MidiEvent> events = new ArrayList<>();
    private final List<Integer> eventTracks = new ArrayList<>();
    private final List<Long> eventTimes = new ArrayList<>();
    /**
     * Index of the first event not yet dispatched; only setMidi resets it.
     */
    private int next;
    /**
     * Song time in milliseconds, kept as a double so the fractions from the clock and from
     * Sequencer's scaling add up.
     */
    private double position;
    /**
     * Volatile so isRunning and the clock loop can read it without the lock.
     */
    private volatile boolean running;
    /**
     * The one thread allowed to drive playback; runClock stops as soon as this no longer names it.
     */
    private volatile Thread clock;
    private MidiFile midi;
    private PlaybackListener listener;

    /**
     * Lays the events of all tracks out in tick order, each with its time in milliseconds, and
     * rewinds to the start.
     */
    public synchronized void setMidi(MidiFile midi) {
        this.midi = midi;
        events.clear();
        eventTracks.clear();
        eventTimes.clear();
        next = 0;
        position = 0;
        List<MidiTrack> tracks = midi.getTracks();
        for (int t = 0; t < tracks.size(); t++) {
            for (MidiEvent event : tracks.get(t).getEvents()) {
                // Each event goes after every event with the same or an earlier tick. At one tick,
                // earlier tracks therefore come first: a tempo on track 0 and a note on track 1,
                // both at tick 0, play tempo first.
                int i = events.size();
                while (i > 0 && events.get(i - 1).getTick() > event.getTick()) {
                    i--;
                }
                events.add(i, event);
                eventTracks.add(i, t);
            }
        }
        // Each gap is timed with the tempo in force before it, and a Tempo event changes the rate
        // only for the gaps after it. At resolution 480, a Tempo of 250000 at tick 0 puts a note
        // at tick 480 at 250 ms.
        long lastTick = 0;
        double ms = 0;
        int mpqn = Tempo.DEFAULT_MPQN;
        for (MidiEvent event : events) {
            ms += TimeConverter.toMillis(event.getTick() - lastTick, mpqn, midi.getResolution());
            lastTick = event.getTick();
            // The running total is rounded, not each gap, so rounding errors do not build up over
            // a long song.
            eventTimes.add(Math.round(ms));
            if (event instanceof Tempo) {
                mpqn = ((Tempo) event).getMpqn();
            }
        }
    }

    public MidiFile getMidi() {
        return midi;
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public void start() {
        synchronized (this) {
            // With no file or when already running, nothing happens and onStart is not called.
            if (midi == null || running) {
                return;
            }
            running = true;
        }
        if (listener != null) {
            // position is above 0 only after an earlier run; setMidi is the only thing that
            // rewinds it to 0.
            listener.onStart(position > 0);
        }
        // Called after the lock is released.
        startClock();
    }

    public void stop() {
        boolean wasRunning;
        synchronized (this) {
            wasRunning = running;
            running = false;
        }
        // Clearing clock makes a running clock thread leave its loop at its next check.
        clock = null;
        // onDone(false) is sent only if playback was running, so a second stop reports nothing.
        if (wasRunning && listener != null) {
            listener.onDone(false);
        }
    }

    public void release() {
        // Stopping first lets the listener hear onDone(false) before it is dropped. start then
        // returns early until setMidi is called again.
        stop();
        synchronized (this) {
            midi = null;
            listener = null;
            events.clear();
            eventTracks.clear();
            eventTimes.clear();
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Moves the song time on by ms and plays every event that is due.
     */
    public void advance(long ms) {
        // The public entry point for whole milliseconds; Sequencer overrides it to scale the time.
        advanceBy(ms);
    }

    protected final void advanceBy(double ms) {
        PlaybackListener doneListener = null;
        synchronized (this) {
            // Time passed while stopped is dropped, so position moves only while running.
            if (!running) {
                return;
            }
            position += ms;
            // An event exactly at position plays: at position 1000, events at 990 and 1000 play
            // and one at 1010 waits. running is checked again after each event because a listener
            // may stop playback from inside dispatch, on this thread, which already holds the
            // lock.
            while (running && next < events.size() && eventTimes.get(next) <= position) {
                dispatch(events.get(next), eventTracks.get(next), eventTimes.get(next));
                next++;
            }
            // If isFinished says no, playback stays running and each later advance checks again.
            if (running && next >= events.size() && isFinished()) {
                running = false;
                clock = null;
                doneListener = listener;
            }
        }
        // onDone runs after the lock is released.
        if (doneListener != null) {
            doneListener.onDone(true);
        }
    }

    /**
     * Hands a due event on; track is the index of its track in the file.
     */
    protected void dispatch(MidiEvent event, int track, long ms) {
        // ms is the event's precomputed time, not the current position, so an event played a frame
        // late still reports its own time.
        if (listener != null) {
            listener.onEvent(event, ms);
        }
    }

    /**
     * Whether the song is over once all its events are played.
     */
    protected boolean isFinished() {
        // The default true ends the song with its last event.
        return true;
    }

    /**
     * Starts the thread that advances the song by the real time that passes.
     */
    protected void startClock() {
        // A daemon thread does not keep the JVM alive.
        Thread thread = new Thread(this::runClock, "FrameTimer");
        thread.setDaemon(true);
        // clock is set before the thread starts, so the first loop check in runClock sees its own
        // thread.
        clock = thread;
        thread.start();
    }

    private void runClock() {
        long last = System.nanoTime();
        while (running && clock == Thread.currentThread()) {
            try {
                Thread.sleep(FRAME_MS);
            } catch (InterruptedException e) {
                // An interrupt ends the thread without changing running.
                return;
            }
            long now = System.nanoTime();
            // Waking 12.3 ms after the last step advances the song by 12.3 ms.
            advanceBy((now - last) / 1e6);
            last = now;
        }
    }
}
