/*
 * Drives one take through its whole life under Robolectric. Keys played on a SoundfontPlayer
 * become a MidiRecord, and RecordingManager saves it. A fresh manager on the same
 * SharedPrefsSettings then lists and reloads it, and removing it deletes its file. The managers
 * share only those settings and the files they point to, so each new instance shows what was
 * persisted.
 */
package com.tornelor.piano.util;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.bellatix.appinnit.EventCounterKey;
import com.bellatix.appinnit.ImpressionListener;
import com.bellatix.appinnit.PromoSubscriber;
import com.tornelor.midi.event.MidiEvent;
import com.tornelor.midi.event.NoteEvent;
import com.tornelor.piano.AppComponent;
import com.tornelor.piano.PianoGame;
import com.tornelor.piano.SettingsStore;
import com.tornelor.piano.SharedPrefsSettings;
import com.tornelor.piano.audio.SoundfontPlayer;
import com.tornelor.piano.contracts.PlayerView;
import com.tornelor.piano.objects.MidiRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecordingManagerTest {

    @Test
    public void takeIsSavedListedReloadedAndDeleted() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gdx.files is a static with no backend behind it in a unit test, so it is set here by
        // hand to file access over the activity's assets.
        Gdx.files = new AndroidFiles(activity.getAssets());
        SettingsStore settings = new SharedPrefsSettings(activity);
        List<EventCounterKey> events = new ArrayList<>();
        PianoGame game = new PianoGame(null, proxy(AppComponent.class, settings), new ImpressionListener() {
            @Override
            public void onImpression(int impressionIndex) {
            }

            @Override
            public void onEvent(EventCounterKey eventKey) {
                // Collects every analytics key the game reports; the check after addRecord expects
                // exactly one.
                events.add(eventKey);
            }

            @Override
            public void subscribe(PromoSubscriber subscriber) {
            }
        }, null, null);
        PlayerView view = proxy(PlayerView.class, null);
        RecordingManager manager = new RecordingManager(game, view, settings);

        // Free play: the keys go through the player to the recorder, then the take gets its name.
        SoundfontPlayer player = new SoundfontPlayer(activity);
        // The file name and the take name are fixed before any key is played. On settings with no
        // saved takes, the take is expected to be called "Recording 1".
        player.sendFile(RecordingManager.newRecordFileName(), manager.nextName(null));
        player.sendNoteOn(60, 100);
        Thread.sleep(30);
        player.sendNoteOff(60);
        player.sendNoteOn(64, 90);
        Thread.sleep(30);
        player.sendNoteOff(64);
        player.prepareSong();
        MidiRecord take = player.getCurrentSong();
        assertEquals("Recording 1", take.getSongId());
        // The checks after reloading expect this info to come back as the song id.
        take.setSongInfo("My tune");
        manager.addRecord(take);
        assertEquals(1, events.size());

        // A new manager on the same settings must read the take back from storage, not from the
        // first manager's memory.
        RecordingManager reloaded = new RecordingManager(game, view, settings);
        assertEquals(1, reloaded.getRecords().size());
        MidiRecord loaded = reloaded.getRecords().get(0);
        assertEquals("My tune", loaded.getSongId());
        // Notes, ticks and velocities must survive the save. Two keys give two on and two off
        // events, four in all.
        assertEquals(notes(take), notes(loaded));
        assertEquals(4, notes(loaded).size());

        reloaded.removeRecord(loaded);
        // Removal deletes the MIDI file, and a third manager confirms the settings no longer list
        // the take.
        assertFalse(loaded.getMidi().getFile().exists());
        assertTrue(new RecordingManager(game, view, settings).getRecords().isEmpty());
    }

    /**
     * Lists the note events of track index 1 as text, so two takes compare by value. A velocity of
     * 0 counts as a release, so note 64 at velocity 0 on tick 48 gives "64 off@48".
     */
    private static List<String> notes(MidiRecord record) {
        List<String> notes = new ArrayList<>();
        for (MidiEvent event : record.getMidi().getTracks().get(1).getEvents()) {
            if (event instanceof NoteEvent) {
                NoteEvent note = (NoteEvent) event;
                notes.add(note.getNote() + (note.getVelocity() > 0 ? " on@" : " off@") + note.getTick());
            }
        }
        return notes;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Object settings) {
        // Answers any method returning SettingsStore with the given object and every other method
        // with null. A method with a primitive return type would therefore throw
        // NullPointerException if the code under test called it.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (p, method, args) -> method.getReturnType() == SettingsStore.class ? settings : null);
    }
}
