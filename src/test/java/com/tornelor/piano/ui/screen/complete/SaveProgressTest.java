package com.tornelor.piano.ui.screen.complete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.tornelor.piano.PianoGame;
import com.tornelor.piano.PreferenceStore;
import com.tornelor.piano.ProgramStart;
import com.tornelor.piano.SettingsStore;
import com.tornelor.piano.content.models.Song;
import com.tornelor.piano.content.models.SongLockType;
import com.tornelor.piano.features.UnlockSongFeature;
import com.tornelor.piano.navigation.ScreenRoute;
import com.tornelor.piano.objects.MidiRecord;
import com.tornelor.piano.songpacks.SongPacks;
import com.tornelor.piano.ui.song_list.SongListController;
import com.tornelor.piano.util.AdvancedModeType;
import com.tornelor.piano.util.MidiSongFactory;
import com.tornelor.screen.AbstractScreen;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A premium song played to its end: "songs" first offers to save the progress; declined, the list opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1136dp-h640dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveProgressTest {

    @Test
    public void aLockedSongsResultOffersToSaveTheProgressBeforeTheList() throws Exception {
        ProgramStart start = new ProgramStart();
        start.start();
        start.toMainScreen();
        PianoGame game = start.activity.getGame();
        SettingsStore settings = game.getAppComponent().getAnalyticsTrackers();
        // The bundled pack's learning song, which the song list unpacked at start.
        Song packed = SongPacks.loadSongPacks(start.activity, settings).getPacks()[0].getLearnSongs()[0];
        SongListController list = start.activity.getSongList();
        // A premium song not bought, played from its unlock offer.
        Song song = packed;
        song.setAdsLock(SongLockType.PREMIUM);
        MidiRecord record = MidiSongFactory.createMidiSong(song);
        list.onPlaySong(AdvancedModeType.LEARNING, record, song);
        start.frames(20);
        // The song's end, as the tiles model and view hand it on.
        start.activity.postToGame(() -> {
            game.getAppComponent().getCoreComponent().setActiveScreen(new ScoreModelImpl(record, 2, 120, 0, 1, 1f, song,
                    (PreferenceStore) settings,
                    game.getAppComponent().getFeatureDataStore().getFeatureContainer(UnlockSongFeature.class)));
            game.gameScreenManager.navigateTo(ScreenRoute.COMPLETE, null, null);
        });
        start.frames(250);
        assertEquals("CompleteScreen", start.screens.get(start.screens.size() - 1));

        // The leftmost button goes to the songs.
        Actor songs = null;
        for (Actor actor : ((AbstractScreen) game.getCurrentScreen()).getStage().getRoot().getChildren()) {
            if (actor instanceof Image && actor.isVisible() && actor.getY() == 85f && (songs == null || actor.getX() < songs.getX())) {
                songs = actor;
            }
        }
        Vector2 point = songs.getStage().stageToScreenCoordinates(
                songs.localToStageCoordinates(new Vector2(songs.getWidth() / 2, songs.getHeight() / 2)));
        start.tap(point.x, point.y);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) start.activity.getHolder().getChildFragmentManager()
                .findFragmentByTag("SaveProgressDialogFragment");
        assertTrue(dialog.getDialog().isShowing());

        dialog.getDialog().findViewById(com.tornelor.resources.R.id.btnNegative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        start.frames(30);
        assertNull(start.activity.getHolder().getChildFragmentManager().findFragmentByTag("SaveProgressDialogFragment"));
        assertEquals("MainScreen + song list", start.screens.get(start.screens.size() - 1));
        assertTrue(list.isOpen());
    }
}
