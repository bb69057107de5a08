package com.tornelor.piano.ui.screen.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tornelor.midi.event.MidiEvent;
import com.tornelor.midi.event.NoteOnEvent;
import com.tornelor.midi.playback.Sequencer;
import com.tornelor.piano.PianoGame;
import com.tornelor.piano.ProgramStart;
import com.tornelor.piano.SettingsStore;
import com.tornelor.piano.SharedPrefsSettings;
import com.tornelor.piano.feedback.KeyRow;
import com.tornelor.piano.feedback.MagicTilesFeedback;
import com.tornelor.piano.feedback.NoteFeedback;
import com.tornelor.piano.objects.MidiRecord;
import com.tornelor.piano.ui.screen.StageTaps;
import com.tornelor.piano.util.AdvancedModeType;
import com.tornelor.screen.AbstractScreen;
import com.virtualpiano.pianokeyboard.realpiano.piano3d.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A learn song from the list: its notes fall at the tempo of the screen's slider, each key played in
 * turn, a pause, the result, then "continue" plays the list's next song, and a locked one opens the
 * split screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1136dp-h640dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LearnSongTest {

    @Test
    public void theTempoSliderOnTheScreenSetsTheFallingSpeedAndTheSequencersTempo() throws Exception {
        ProgramStart start = new ProgramStart();
        start.start();
        start.toMainScreen();
        start.songs("learn");
        start.pick(0);
        Actor tile = null;
        for (int i = 0; i < 600 && tile == null; i++) {
            start.frames(1);
            tile = StageTaps.find(StageTaps.root(), Class.forName("com.tornelor.piano.input.NoteScroller$NoteCard"));
        }
        assertEquals("MagicTilesScreen", last(start.screens));
        float before = speed(start, tile);

        // The slider's left end: its lowest tempo, a quarter of the song's 120 beats a minute.
        Slider slider = (Slider) StageTaps.find(StageTaps.root(), Slider.class);
        Vector2 point = slider.getStage().stageToScreenCoordinates(
                slider.localToStageCoordinates(new Vector2(1, slider.getHeight() / 2)));
        start.tap(point.x, point.y);
        assertEquals(30f, slider.getValue(), 0f);
        // The slider's listener is the sequencer's scroll listener: the tempo that the song plays at.
        Sequencer.ScrollListener tempo = null;
        for (EventListener listener : slider.getListeners()) {
            if (listener instanceof Sequencer.ScrollListener) tempo = (Sequencer.ScrollListener) listener;
        }
        assertEquals(30f, tempo.getTempo(), 0f);
        assertEquals(120f, tempo.getSavedTempo(), 0f);
        assertEquals(before / 4, speed(start, tile), before / 100);
    }

    @Test
    public void aLearnSongPlayedKeyByKeyEndsOnItsResultAndContinuesToTheNextSongOrALockedOnesSplitScreen() throws Exception {
        ProgramStart start = new ProgramStart();
        start.start();
        start.toMainScreen();
        PianoGame game = start.activity.getGame();
        SettingsStore settings = game.getAppComponent().getPreferences();
        // The bundled pack has one learn song (unlocked); after it come a free and a locked one.
        addLearnSong(start, "Next Tune", 0, "unlocked");
        addLearnSong(start, "Locked Tune", -1, "locked");
        start.songs("learn");
        start.pick(0);
        start.frames(200);
        assertEquals("MagicTilesScreen", last(start.screens));
        MidiRecord record = game.getScoreResult().getMidiRecord();
        // An earlier result of the song: a best of 1 with 1 star, counted in the total.
        settings.setAdvancedModeValue(AdvancedModeType.LEARNING, record.getSongName(), 1);
        settings.setAdvancedModeIntValue(AdvancedModeType.LEARNING, record.getSongName(), 1);
        settings.addStars(1);
        playToTheResult(start, game, record, true);
        assertEquals("CompleteScreen", last(start.screens));
        assertEquals(35, settings.getAdvancedModeValue(AdvancedModeType.LEARNING, record.getSongName()));
        // The new best's stars replace the earlier one in the total.
        assertEquals(settings.getAdvancedModeInt(AdvancedModeType.LEARNING, record.getSongName()),
                ((SharedPrefsSettings) settings).getStarsCount());

        // "Continue" plays the list's next song.
        tapContinue(start, game);
        assertEquals("MagicTilesScreen", last(start.screens));
        assertEquals("Next Tune", game.getScoreResult().getSong().getDisplayName());

        // After it comes a locked song: "continue" opens its split screen.
        assertFalse(start.activity.getSplitScreen().isVisible());
        playToTheResult(start, game, game.getScoreResult().getMidiRecord(), false);
        assertEquals("CompleteScreen", last(start.screens));
        tapContinue(start, game);
        assertTrue(start.activity.getSplitScreen().isVisible());
    }

    /** A copy of the bundled learn song under another title and lock, added to the stored packs. */
    public static void addLearnSong(ProgramStart start, String title, int priority, String lock) {
        SettingsStore settings = start.activity.getGame().getAppComponent().getPreferences();
        JsonObject packs = new JsonParser().parse(settings.getPlayerName()).getAsJsonObject();
        JsonArray learn = packs.getAsJsonArray("packs").get(0).getAsJsonObject().getAsJsonArray("learn");
        JsonObject song = learn.get(0).getAsJsonObject().deepCopy();
        song.addProperty("title", title);
        song.addProperty("priority", priority);
        song.addProperty("ads_lock", lock);
        learn.add(song);
        settings.setSelectedKey(packs.toString());
    }

    /** Each melody note falls onto the keys and waits there for its key: a late hit, 5 points. */
    public static void playToTheResult(ProgramStart start, PianoGame game, MidiRecord record, boolean pause) throws Exception {
        // After the first note, the game is paused: the song's panel shows, and its resume goes on.
        boolean paused = !pause;
        for (MidiEvent event : record.getMidi().getTracks().get(1).getEvents()) {
            if (event instanceof NoteOnEvent && ((NoteOnEvent) event).getVelocity() > 0) {
                start.frames(150);
                MagicTilesScreen screen = (MagicTilesScreen) game.getCurrentScreen();
                tapKey(start, screen, ((NoteOnEvent) event).getNote());
                if (!paused) {
                    paused = true;
                    tapCenter(start, StageTaps.find(screen.getStage().getRoot(), "pause"));
                    shadowOf(Looper.getMainLooper()).idle();
                    assertTrue(screen.isSongInfoShown());
                    start.activity.findViewById(R.id.aq).performClick();
                    start.frames(200);
                    assertFalse(screen.isSongInfoShown());
                }
            }
        }
        start.frames(100);
    }

    /** The buttons show once the score has counted up; "continue" is the one with a label. */
    public static void tapContinue(ProgramStart start, PianoGame game) throws InterruptedException {
        start.frames(150);
        for (Actor button : ((AbstractScreen) game.getCurrentScreen()).getStage().getRoot().getChildren()) {
            if (button.getClass() == Group.class && ((Group) button).getChildren().peek() instanceof Label) {
                tapCenter(start, button);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        start.frames(100);
    }

    /** The tile's fall in stage units a second, over ten frames at the frames' own times. */
    private static float speed(ProgramStart start, Actor tile) throws InterruptedException {
        float y = tile.getY();
        float seconds = 0;
        for (int i = 0; i < 10; i++) {
            start.frames(1);
            seconds += Gdx.graphics.getDeltaTime();
        }
        return (y - tile.getY()) / seconds;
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
