/*
 * Plays the bundled song's parsed MIDI through FrameTimer in real time and records each note-on
 * with the millisecond it was reported at, checking the order, the times across the tempo change,
 * and that onDone comes last with finished true.
 */
package com.tornelor.midi.playback;

import com.tornelor.midi.event.MidiEvent;
import com.tornelor.midi.event.NoteOnEvent;
import com.tornelor.piano.content.models.Song;
import com.tornelor.piano.objects.MidiRecord;
import com.tornelor.piano.util.MidiSongFactory;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SongPlaybackTest {

    /** Two tracks: a conductor at 120 beats a minute, then 100 from the fifth beat, and the melody. */
    static final String SONG = "src/main/assets/songs/twinkle_twinkle_little_star.mid";

    @Test
    public void songPlaysEachNoteAtItsTimeThenEnds() throws Exception {
        Song song = new Song();
        song.setTitle("Twinkle Twinkle Little Star - Traditional");
        song.setLocalPath(SONG);
        MidiRecord record = MidiSongFactory.createMidiSong(song);

        // Synchronized because the timer calls back while the test thread waits on the latch.
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        // Released by onDone, which ends the wait below.
        CountDownLatch done = new CountDownLatch(1);
        FrameTimer timer = new FrameTimer();
        timer.setMidi(record.getMidi());
        timer.setListener(new PlaybackListener() {
            @Override
            public void onStart(boolean resumed) {
                heard.add("start");
            }

            @Override
            public void onEvent(MidiEvent event, long ms) {
                if (event instanceof NoteOnEvent) {
                    heard.add(((NoteOnEvent) event).getNote() + "@" + ms);
                }
            }

            @Override
            public void onDone(boolean finished) {
                heard.add("done " + finished);
                done.countDown();
            }
        });
        long start = System.nanoTime();
        timer.start();

        // Fails if onDone does not come within 10 s.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // At 120 a beat is 500 ms, up to beat 4 at 2000 ms; at 100 a beat is 600 ms, so 2600 and
        // 3200 follow.
        assertEquals(Arrays.asList("start", "60@0", "60@500", "67@1000", "67@1500", "69@2000", "69@2600",
                "67@3200", "done true"), heard);
        // The last note ends at 4350 ms: the clock keeps real time.
        assertTrue((System.nanoTime() - start) / 1_000_000 >= 4350);
    }
}
