/*
 * Drives a Sequencer by hand with advance() over the bundled song, checking when melody notes come
 * out as tiles at tempos set through a slider, and that the song ends only once every tile is
 * finished. tempoSlider is shared with the tiles-panel test so both change tempo the same way.
 */
package com.tornelor.midi.playback;

import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.tornelor.midi.MidiFile;
import com.tornelor.midi.event.MidiEvent;
import com.tornelor.piano.ui.screen.learn.LearningScreen;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class SequencerTest {

    /** A tempo slider, in beats a minute, with the learning screen's listener on it. */
    static Slider tempoSlider(LearningScreen.TempoListener tempo) {
        // Ranges from 30 to 240 in steps of 1; the listener is what lets a setValue change the
        // playing speed.
        Slider slider = new Slider(30, 240, 1, false, new Slider.SliderStyle());
        slider.addListener(tempo);
        return slider;
    }

    @Test
    public void melodyNotesComeInTimeAtTheSliderTempoAndTheSongEndsWhenAllArePlayed() throws Exception {
        List<Sequencer.NoteEvent> tiles = new ArrayList<>();
        List<String> played = new ArrayList<>();
        LearningScreen.TempoListener tempo = new LearningScreen.TempoListener();
        Slider slider = tempoSlider(tempo);
        Sequencer sequencer = new Sequencer(tiles::add);
        // A one-element array, so the lambda can count steps.
        int[] steps = {0};
        sequencer.setStepListener(() -> steps[0]++);
        sequencer.setScrollListener(tempo);
        sequencer.setMidi(new MidiFile(new File(SongPlaybackTest.SONG)));
        sequencer.setListener(new PlaybackListener() {
            @Override public void onStart(boolean resumed) { played.add("start"); }
            @Override public void onEvent(MidiEvent event, long ms) { played.add("event"); }
            @Override public void onDone(boolean finished) { played.add("done " + finished); }
        });
        sequencer.start();
        assertEquals(120f, tempo.getSavedTempo(), 0f);

        slider.setValue(60f);
        // At 60 a beat is 1000 ms, so the note one beat in falls between 990 and 1010 ms; back at
        // 120, 500 ms more reaches beat 2.
        sequencer.advance(990);
        assertEquals(1, tiles.size());
        sequencer.advance(20);
        assertEquals(2, tiles.size());
        slider.setValue(120f);
        sequencer.advance(500);
        assertEquals(3, tiles.size());
        assertEquals(60, tiles.get(1).key.getNote());
        assertEquals(67, tiles.get(2).key.getNote());

        sequencer.advance(5000);
        // Seven tiles are the whole melody.
        assertEquals(7, tiles.size());
        for (Sequencer.NoteEvent tile : tiles.subList(0, 6)) {
            tile.finish();
        }
        // Six finished tiles give six steps; with the seventh still open the song has not ended,
        // so played holds only start and three events.
        sequencer.advance(10);
        assertEquals(6, steps[0]);
        assertEquals(4, played.size());
        tiles.get(6).finish();
        sequencer.advance(10);
        // The conductor track's events go to the player; the melody stays with the tiles.
        assertEquals("[start, event, event, event, done true]", played.toString());
    }
}
