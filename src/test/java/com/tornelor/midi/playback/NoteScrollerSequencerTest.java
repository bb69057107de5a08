/*
 * Runs the bundled Twinkle song through a Sequencer that feeds a NoteScroller tiles panel, wired
 * as the learning screen wires them, and checks which key indexes the panel asks its host for as
 * time passes. One TempoListener is shared by the slider, the panel and the sequencer, so moving
 * the slider changes the song's speed mid-play. The host is a proxy that records every index
 * passed to getFeedbackAt.
 */
package com.tornelor.midi.playback;

import android.app.Activity;

import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.tornelor.midi.MidiFile;
import com.tornelor.piano.audio.SoundfontPlayer;
import com.tornelor.piano.feedback.NoteFeedback;
import com.tornelor.piano.input.NoteScroller;
import com.tornelor.piano.objects.KeyNote;
import com.tornelor.piano.objects.MidiRecord;
import com.tornelor.piano.ui.screen.learn.LearningScreen;
import com.tornelor.piano.util.particles.ParticleGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NoteScrollerSequencerTest {

    @Test
    public void melodyNotesReachTheScrollerInTimeAtTheSliderTempo() throws Exception {
        MidiRecord record = new MidiRecord(new MidiFile(
                new File("src/main/assets/songs/twinkle_twinkle_little_star.mid")), "Twinkle - Traditional");
        List<Integer> keys = new ArrayList<>();
        LearningScreen.TempoListener tempo = new LearningScreen.TempoListener();
        Slider slider = SequencerTest.tempoSlider(tempo);
        // Built as the learning screen builds its tiles panel.
        NoteScroller panel = new NoteScroller(new Integer[]{50, 75, 90});
        // The panel and the sequencer refer to each other: the sequencer hands notes to the panel,
        // and the panel uses the sequencer as its timer.
        panel.setListener(tempo);
        Sequencer sequencer = new Sequencer(panel);
        sequencer.setScrollListener(tempo);
        panel.setTimer(sequencer);
        panel.setHost(host(keys), 20);
        // Playing the song through the player starts the sequencer, and the saved tempo becomes
        // the song's 120.
        new SoundfontPlayer(Robolectric.buildActivity(Activity.class).setup().get())
                .playSong(sequencer, record, null);
        assertEquals(120f, tempo.getSavedTempo(), 0f);

        // At 60 beats a minute a beat lasts 1000 ms, so the second note, one beat in, is not
        // reached after 0.99 s but is after 1.01 s.
        slider.setValue(60f);
        panel.tick(0.99f);
        assertEquals(Arrays.asList(39), keys);
        panel.tick(0.02f);
        assertEquals(Arrays.asList(39, 39), keys);
        slider.setValue(120f);
        // Back at 120 a beat is 500 ms: 1.01 beats plus 0.5 s is 2.01 beats, past the third note
        // at beat 2.
        panel.tick(0.5f);
        // Index 39 comes for note 60 and 46 for note 67, seven apart like the notes.
        assertEquals(Arrays.asList(39, 39, 46), keys);
    }

    /** A tiles panel host that gives a key for each index asked for and keeps the indexes. */
    private static NoteScroller.Host host(List<Integer> keys) throws Exception {
        Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        Object particles = unsafe.getType().getMethod("allocateInstance", Class.class)
                .invoke(unsafe.get(null), ParticleGroup.class);
        return (NoteScroller.Host) Proxy.newProxyInstance(NoteScroller.Host.class.getClassLoader(),
                new Class<?>[]{NoteScroller.Host.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getFeedbackAt":
                            keys.add((Integer) args[0]);
                            // A key is as high as its image, and a tile starts at its top.
                            BaseDrawable image = new BaseDrawable();
                            // Both images of the key are the same drawable, 100 high.
                            image.setMinHeight(100);
                            NoteFeedback key = new NoteFeedback(image, image);
                            key.note = new KeyNote("C", 0, 0);
                            return key;
                        case "getParticles":
                            return particles;
                        case "getTravelDistance":
                            return 0f;
                        // No travel distance, and isHit always answers false.
                        case "isHit":
                            return false;
                        default:
                            return null;
                    }
                });
    }
}
