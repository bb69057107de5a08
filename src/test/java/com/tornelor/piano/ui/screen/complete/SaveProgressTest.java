/*
 * Plays the bundled learn song and then an added premium song to the results screen; the premium
 * song is unlocked for one play through a filled rewarded ad. It then checks that the results'
 * songs button first shows the save-progress dialog fragment. While that offer is up, leaving and
 * returning to the app must add no shown dialog. Declining the offer must remove the fragment,
 * open the song list over the main screen and let the welcome-back promo appear again. Screen
 * names are read from the end of start.screens, so each check sees the latest transition.
 */
package com.tornelor.piano.ui.screen.complete;

import static com.tornelor.piano.ui.screen.learn.LearnSongTest.addLearnSong;
import static com.tornelor.piano.ui.screen.learn.LearnSongTest.playToTheResult;
import static com.tornelor.piano.ui.screen.learn.LearnSongTest.tapContinue;
import static com.tornelor.piano.ui.screen.premium.PremiumScreenTest.assertWelcomeBack;
import static com.tornelor.piano.ui.splitscreen.SplitScreenFromStartTest.leaveAndComeBack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.tornelor.ads.RewardedAds;
import com.tornelor.piano.PianoGame;
import com.tornelor.piano.ProgramStart;
import com.tornelor.piano.ui.song_list.SongListController;
import com.tornelor.screen.AbstractScreen;
import com.virtualpiano.pianokeyboard.realpiano.piano3d.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A premium song played to its end: "songs" first offers to save the progress, and promos wait while it shows; declined, the list opens. */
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
        SongListController list = start.activity.getSongList();
        // After the bundled pack's learn song comes a premium one, not bought.
        addLearnSong(start, "Premium Tune", -1, "premium");
        start.songs("learn");
        start.pick(0);
        start.frames(200);
        // false skips the single pause-and-resume step in playToTheResult, since only the result
        // matters here.
        playToTheResult(start, game, game.getScoreResult().getMidiRecord(), false);
        assertEquals("CompleteScreen", start.screens.get(start.screens.size() - 1));

        // "Continue" offers the premium song's unlock; a watched video plays it, still not bought.
        tapContinue(start, game);
        assertTrue(start.activity.getSplitScreen().isVisible());
        // The next rewarded request is made to fill before the click, so the unlock button's video
        // request succeeds and the song starts although it is not bought.
        RewardedAds.INSTANCE.fillNextRequest();
        start.activity.findViewById(R.id.unlockOrSongsButton).performClick();
        start.frames(200);
        assertEquals("MagicTilesScreen", start.screens.get(start.screens.size() - 1));
        assertEquals("Premium Tune", game.getScoreResult().getSong().getDisplayName());
        playToTheResult(start, game, game.getScoreResult().getMidiRecord(), false);
        // The extra frames let the results screen open after the last note.
        start.frames(150);
        assertEquals("CompleteScreen", start.screens.get(start.screens.size() - 1));

        // Promos wait while the offer shows: a return to the app brings none (leaving closes the offer).
        assertTrue(tapSongs(start, game).getDialog().isShowing());
        // Counting shown dialogs before and after the leave and return reveals whether any new
        // dialog, such as a promo, appeared.
        int dialogs = ShadowDialog.getShownDialogs().size();
        leaveAndComeBack(start);
        assertEquals("no promo over the offer", dialogs, ShadowDialog.getShownDialogs().size());

        // A fresh tap is needed because leaving the app closed the first dialog, so the fragment
        // found now is a new one.
        DialogFragment dialog = tapSongs(start, game);
        assertTrue(dialog.getDialog().isShowing());
        dialog.getDialog().findViewById(com.tornelor.resources.R.id.btnNegative).performClick();
        // Idling the main looper runs the dismissal and fragment transaction, and the frames let
        // the game switch screens, before the fragment and the screen are checked.
        shadowOf(Looper.getMainLooper()).idle();
        start.frames(30);
        assertNull(start.activity.getHolder().getChildFragmentManager().findFragmentByTag("SaveProgressDialogFragment"));
        assertEquals("MainScreen + song list", start.screens.get(start.screens.size() - 1));
        assertTrue(list.isOpen());
        // Promos show again once the offer is closed.
        leaveAndComeBack(start);
        // With no offer showing, the return to the app must bring the welcome-back promo.
        assertWelcomeBack(start);
    }

    /** Taps the leftmost button of the results, which goes to the songs; gives the save-progress offer. */
    private static DialogFragment tapSongs(ProgramStart start, PianoGame game) throws InterruptedException {
        // Picks the leftmost visible Image among the stage root's direct children on the row at y
        // 85 stage units. If no such image exists, songs stays null and the tap throws a
        // NullPointerException.
        Actor songs = null;
        for (Actor actor : ((AbstractScreen) game.getCurrentScreen()).getStage().getRoot().getChildren()) {
            if (actor instanceof Image && actor.isVisible() && actor.getY() == 85f && (songs == null || actor.getX() < songs.getX())) {
                songs = actor;
            }
        }
        Vector2 point = songs.getStage().stageToScreenCoordinates(
                songs.localToStageCoordinates(new Vector2(songs.getWidth() / 2, songs.getHeight() / 2)));
        start.tap(point.x, point.y);
        // The dialog lives on the Android side, so the looper must idle before the fragment can be
        // found; the result is null when no fragment with that tag was added.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) start.activity.getHolder().getChildFragmentManager().findFragmentByTag("SaveProgressDialogFragment");
    }
}
