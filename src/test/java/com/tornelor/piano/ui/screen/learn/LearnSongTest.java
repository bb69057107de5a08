package com.tornelor.piano.ui.screen.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.tornelor.midi.event.MidiEvent;
import com.tornelor.midi.event.NoteOnEvent;
import com.tornelor.piano.PianoGame;
import com.tornelor.piano.ProgramStart;
import com.tornelor.piano.SettingsStore;
import com.tornelor.piano.content.models.Song;
import com.tornelor.piano.feedback.KeyRow;
import com.tornelor.piano.feedback.MagicTilesFeedback;
import com.tornelor.piano.feedback.NoteFeedback;
import com.tornelor.piano.objects.MidiRecord;
import com.tornelor.piano.ui.song_list.SongListController;
import com.tornelor.piano.util.AdvancedModeType;
import com.tornelor.piano.util.MidiSongFactory;
import com.tornelor.screen.AbstractScreen;
import com.virtualpiano.pianokeyboard.realpiano.piano3d.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A learn song from the list: its notes fall, each key played in turn, a pause, the result, then "continue". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1136dp-h640dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LearnSongTest {

    @Test
    public void aLearnSongPlayedKeyByKeyEndsOnItsResultAndContinuesToTheNextSong() throws Exception {
        ProgramStart start = new ProgramStart();
        start.start();
        start.toMainScreen();
        PianoGame game = start.activity.getGame();
        SettingsStore settings = game.getAppComponent().getAnalyticsTrackers();
        // The learn list's first row, tapped.
        SongListController list = start.activity.getSongList();
        list.setSongMode(AdvancedModeType.LEARNING);
        list.selectSong(0);
        Song song = list.getSelectedSong();
        MidiRecord record = MidiSongFactory.createMidiSong(song);
        list.onPlaySong(AdvancedModeType.LEARNING, record, song);
        start.frames(200);
        assertEquals("MagicTilesScreen", last(start.screens));

        // Each melody note falls onto the keys and waits there for its key: a late hit, 5 points.
        // After the first, the game is paused: the song's panel shows, and its resume goes on.
        boolean paused = false;
        for (MidiEvent event : record.getMidi().getTracks().get(1).getEvents()) {
            if (event instanceof NoteOnEvent && ((NoteOnEvent) event).getVelocity() > 0) {
                start.frames(150);
                MagicTilesScreen screen = (MagicTilesScreen) game.getCurrentScreen();
                tapKey(start, screen, ((NoteOnEvent) event).getNote());
                if (!paused) {
                    paused = true;
                    for (Actor pause : screen.getStage().getRoot().getChildren()) {
                        if (pause instanceof Image && pause.getListeners().size > 0) {
                            tapCenter(start, pause);
                        }
                    }
                    shadowOf(Looper.getMainLooper()).idle();
                    assertTrue(screen.isSongInfoShown());
                    start.activity.findViewById(R.id.aq).performClick();
                    start.frames(200);
                    assertFalse(screen.isSongInfoShown());
                }
            }
        }
        start.frames(100);
        assertEquals("CompleteScreen", last(start.screens));
        assertEquals(35, settings.getAdvancedModeValue(AdvancedModeType.LEARNING, record.getSongName()));

        // The buttons show once the score has counted up; "continue" plays the list's song.
        start.frames(150);
        for (Actor button : ((AbstractScreen) game.getCurrentScreen()).getStage().getRoot().getChildren()) {
            if (button.getClass() == Group.class && ((Group) button).getChildren().peek() instanceof Label) {
                tapCenter(start, button);
            }
        }
        start.frames(100);
        List<String> after = start.screens.subList(start.screens.indexOf("CompleteScreen"), start.screens.size());
        assertEquals("MagicTilesScreen", last(after));
    }

    private static String last(List<String> screens) {
        return screens.get(screens.size() - 1);
    }

    /** Taps the keyboard's key of a MIDI note. */
    private static void tapKey(ProgramStart start, MagicTilesScreen screen, int note) throws InterruptedException {
        for (Actor row : screen.getStage().getRoot().getChildren()) {
            if (row instanceof KeyRow && !(row instanceof MagicTilesFeedback)) {
                for (NoteFeedback key : ((KeyRow) row).getFeedbacks()) {
                    if (key.getIndex() + ((KeyRow) row).getKeyboard().startIndex == note) {
                        Vector2 point = key.getStage().stageToScreenCoordinates(
                                key.localToStageCoordinates(new Vector2(key.getWidth() / 2, key.getHeight() / 4)));
                        start.tap(point.x, point.y);
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no key for " + note);
    }

    private static void tapCenter(ProgramStart start, Actor actor) throws InterruptedException {
        Vector2 point = actor.getStage().stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        start.tap(point.x, point.y);
    }
}
