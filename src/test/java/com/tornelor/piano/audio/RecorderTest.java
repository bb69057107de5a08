/*
 * Records a short take on Recorder and checks it two ways. First, the MIDI file written on stop
 * must hold the same note and sustain events as the take that was returned. Second, when the
 * reloaded file is played through FrameTimer, the note-off must fire at the wall-clock time it was
 * played, give or take 15 ms.
 */
package com.tornelor.piano.audio;

import com.tornelor.midi.MidiFile;
import com.tornelor.midi.event.ControlEvent;
import com.tornelor.midi.event.MidiEvent;
import com.tornelor.midi.event.NoteEvent;
import com.tornelor.midi.playback.FrameTimer;
import com.tornelor.midi.playback.PlaybackListener;
import com.tornelor.piano.objects.MidiRecord;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RecorderTest {

    @Test
    public void takeIsWrittenAndPlaysBackAtTheTimesItWasPlayed() throws Exception {
        // The take is written to a temporary .mid file, so each run has a path of its own.
        File file = File.createTempFile("Recording_", ".mid");
        Recorder recorder = new Recorder();
        recorder.setInfo(file.getPath(), "Recording 1");
        recorder.startRecording();
        // The clock starts after startRecording, so played measures time from the first event.
        long start = System.currentTimeMillis();
        recorder.recordNote(60, 100);
        // Sent at the same moment as the note-on, so both share a tick.
        recorder.recordSustain(127);
        Thread.sleep(400);
        // A velocity of 0 records the release; the events helper lists it as "off".
        recorder.recordNote(60, 0);
        long played = System.currentTimeMillis() - start;
        // Stopping writes the file and returns the take held in memory.
        MidiRecord take = recorder.stopRecording();

        MidiRecord reloaded = new MidiRecord(new MidiFile(file), "Recording 1");
        assertEquals(events(take), events(reloaded));
        // Three events: the note-on, the sustain and the note-off.
        assertEquals(3, events(reloaded).size());

        List<Long> times = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        FrameTimer timer = new FrameTimer();
        timer.setMidi(reloaded.getMidi());
        // The listener records each event's playback time in ms and releases the latch when
        // playback is done.
        timer.setListener(new PlaybackListener() {
            @Override public void onStart(boolean resumed) { }
            @Override public void onEvent(MidiEvent event, long ms) { times.add(ms); }
            @Override public void onDone(boolean finished) { done.countDown(); }
        });
        timer.start();
        // Playback has to finish within 5 s, or the test fails without waiting any longer.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Index 2 is the note-off. For example, a release played at 402 ms and fired at 410 ms is
        // 8 ms apart, inside the 15 ms allowed.
        assertTrue("note-off at " + times.get(2) + " ms, played at " + played + " ms",
                Math.abs(times.get(2) - played) <= 15);
    }

    private static List<String> events(MidiRecord record) {
        List<String> events = new ArrayList<>();
        // Only track 1's events are compared; the other tracks are ignored.
        for (MidiEvent event : record.getMidi().getTracks().get(1).getEvents()) {
            if (event instanceof NoteEvent) {
                NoteEvent note = (NoteEvent) event;
                // Note events become strings such as "60 on@0", with velocity 0 read as off, so
                // two takes compare equal when their notes and ticks match.
                events.add(note.getNote() + (note.getVelocity() > 0 ? " on@" : " off@") + note.getTick());
            } else if (event instanceof ControlEvent) {
                // Control events become controller=value@tick. Events of any other type are
                // dropped from the comparison.
                events.add(((ControlEvent) event).getController() + "=" + ((ControlEvent) event).getValue()
                        + "@" + event.getTick());
            }
        }
        return events;
    }
}
