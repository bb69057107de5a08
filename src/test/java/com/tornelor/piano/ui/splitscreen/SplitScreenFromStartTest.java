/*
 * End-to-end tests of the unlock split screen that opens when the shipped locked fun song is
 * picked, plus the leaveAndComeBack helper other tests share. openLockedSong drives the app from
 * start to that split screen. The tests then click unlock-by-video, either with no fill, waiting
 * for the timeout dialog, or after RewardedAds.INSTANCE.fillNextRequest, so the reward closes the
 * split screen. Each unlock is checked by the Minuet sounding its first note: in the same list,
 * after reopening the list, and after a new ProgramStart on the same stored settings.
 * leaveAndComeBack runs pause, stop, restart, start and resume, with a separate thread drawing the
 * frame that lets pause complete.
 */
package com.tornelor.piano.ui.splitscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.tornelor.ads.RewardedAds;
import com.tornelor.piano.ProgramStart;
import com.tornelor.piano.ui.TouchHandleLayout;
import com.tornelor.piano.ui.screen.premium.PremiumScreenTest;
import com.tornelor.piano.ui.screen.mode.MainScreenTest;
import com.tornelor.piano.ui.song_list.SongListFromStartTest;
import com.virtualpiano.pianokeyboard.realpiano.piano3d.R;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import gles.StandInGL;

/**
 * The shipped pack's locked fun song ("Minuet in G", after the free one) opens the unlock split screen;
 * its unlock-by-video runs the consent step and the ad request, and the answer comes back to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1136dp-h640dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplitScreenFromStartTest {

    /** From the start, the fun list, then a pick of the locked song: its split screen. */
    private static SplitView openLockedSong(ProgramStart start) throws Exception {
        start.start();
        start.toMainScreen();
        // The command string opens the fun list and then picks song index 1, the locked song after
        // the free one.
        start.run("songs fun; pick 1");
        SplitView split = splitView(start);
        assertNotNull("the locked song opens its split screen", split);
        assertEquals("\"Minuet in G\"", ((TextView) split.findViewById(R.id.songTitleTv)).getText().toString());
        return split;
    }

    private static SplitView splitView(ProgramStart start) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup layout = start.activity.getTouchLayout();
        // Scans from the first child, so the lowest SplitView on the touch layout is returned, or
        // null.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof SplitView) return (SplitView) layout.getChildAt(i);
        }
        return null;
    }

    private static Dialog awaitDialog(ProgramStart start, int frames) throws InterruptedException {
        // Polls up to the given number of frames until any dialog exists; the result can still be
        // null if none came.
        for (int i = 0; i < frames && ShadowDialog.getLatestDialog() == null; i++) start.frames(1);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void unlockByVideoWithNoFillLeavesTheSplitScreenUsableAndSaysWhy() throws Exception {
        ProgramStart start = new ProgramStart();
        SplitView split = openLockedSong(start);
        TouchHandleLayout root = split.findViewById(R.id.rootLayout);
        // A touch-down at 500,300, kept for the final check of whether the split screen's root
        // layout intercepts touches.
        MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 500, 300, 0);

        ViewGroup content = start.activity.findViewById(android.R.id.content);
        // The content child count before the click; the spinner adds one view, which must be gone
        // again afterwards.
        int views = content.getChildCount();

        split.findViewById(R.id.unlockOrSongsButton).performClick();
        start.frames(2);
        assertEquals("a spinner covers the screen while the video loads", views + 1, content.getChildCount());
        // The ad stand-in never fills: the request's 20-second timeout reports no fill.
        Dialog dialog = awaitDialog(start, 1600);
        assertNotNull("the user is told why", dialog);
        // Two more frames let the spinner be removed before the count is compared.
        start.frames(2);
        assertEquals(views, content.getChildCount());
        assertEquals(start.activity.getString(R.string.alert_ad_is_not_available), shadowOf((AlertDialog) dialog).getMessage().toString());
        assertTrue(start.activity.getSplitScreen().isVisible());
        // false from onInterceptTouchEvent means the root layout passes the touch on to its
        // children again.
        assertFalse("the split screen takes touches again", root.onInterceptTouchEvent(down));
    }

    /** From the start, the Minuet unlocked by video: the reward closes the split screen. */
    private static ProgramStart unlockByVideo() throws Exception {
        ProgramStart start = new ProgramStart();
        SplitView split = openLockedSong(start);
        // Called before the click so that the request the click makes is filled.
        RewardedAds.INSTANCE.fillNextRequest();

        split.findViewById(R.id.unlockOrSongsButton).performClick();
        // Ten frames suffice with a fill, since no timeout has to pass.
        start.frames(10);
        assertNull("the reward closes the split screen", splitView(start));
        assertFalse(start.activity.getSplitScreen().isVisible());
        return start;
    }

    /** The Minuet's row in the open list has a play button, which plays it (magic keys: any key sounds its first note, D5). */
    private static void minuetPlays(ProgramStart start) throws Exception {
        // Adapter position 2 is song index 1, the Minuet; a play button there shows it is
        // unlocked.
        assertNotNull(SongListFromStartTest.songList(start).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.playButton));
        start.pick(1);
        int before = MainScreenTest.notesSounded().size();
        start.tap(900, 600);
        // Only notes sounded after the tap are compared: exactly one, 74, which is D5 in MIDI
        // numbering.
        assertEquals(List.of(74), MainScreenTest.notesSounded().subList(before, MainScreenTest.notesSounded().size()));
    }

    @Test
    public void unlockByVideoWithAFillUnlocksTheSongAndItPlays() throws Exception {
        ProgramStart start = unlockByVideo();
        minuetPlays(start);
    }

    @Test
    public void theSongUnlockedByVideoStaysUnlockedWhenTheListOpensAgain() throws Exception {
        ProgramStart start = unlockByVideo();
        // Back closes the list, and thirty frames let the main screen settle before the list is
        // opened again.
        start.back();
        start.frames(30);
        SongListFromStartTest.openSongList(start, "fun");
        minuetPlays(start);
    }

    @Test
    public void theSongUnlockedByVideoStaysUnlockedAfterANewStart() throws Exception {
        // The first start's unlock must be kept in the stored settings that the next ProgramStart
        // reads; its return value is not needed.
        unlockByVideo();
        // A new start on the same stored settings: a new activity, game and song list.
        ProgramStart start = new ProgramStart();
        start.start();
        start.toMainScreen();
        SongListFromStartTest.openSongList(start, "fun");
        minuetPlays(start);
    }

    /** The user leaves the app and comes back: the config's welcome-back promo fires from the second return on. */
    public static void leaveAndComeBack(ProgramStart start) throws Exception {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // The host has no GL thread: a frame drawn on another thread answers the backend's pause, as the GL thread does.
        AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
        // The private pause field of AndroidGraphics is read by reflection to learn when onPause
        // has asked for a pause.
        Field pause = AndroidGraphics.class.getDeclaredField("pause");
        pause.setAccessible(true);
        Thread glThread = new Thread(() -> {
            try {
                // Waits up to 1000 times 5 ms, about five seconds, for pause to be set before
                // drawing one frame.
                for (int i = 0; i < 1000 && !pause.getBoolean(graphics); i++) Thread.sleep(5);
            } catch (Exception e) {
                // Interruption or reflection failures are rethrown as an AssertionError on this
                // thread.
                throw new AssertionError(e);
            }
            graphics.onDrawFrame(StandInGL.gl10());
        });
        glThread.start();
        instrumentation.callActivityOnPause(start.activity);
        // Joining before stop keeps the order: the drawn frame completes the pause before the
        // activity is stopped.
        glThread.join();
        instrumentation.callActivityOnStop(start.activity);
        instrumentation.callActivityOnRestart(start.activity);
        instrumentation.callActivityOnStart(start.activity);
        instrumentation.callActivityOnResume(start.activity);
        // Sixty frames, one second, give the resumed app time to run its return logic, such as
        // promos.
        start.frames(60);
    }

    @Test
    public void promosWaitWhileTheSplitScreenShowsAndComeBackWhenItCloses() throws Exception {
        ProgramStart start = new ProgramStart();
        SplitView split = openLockedSong(start);

        leaveAndComeBack(start);
        // getLatestDialog is null, meaning no dialog of any kind has been shown so far in this
        // test.
        assertNull("no promo over the split screen", ShadowDialog.getLatestDialog());

        RewardedAds.INSTANCE.fillNextRequest();
        split.findViewById(R.id.unlockOrSongsButton).performClick();
        start.frames(10);
        assertNull(splitView(start));

        // This is the second return in this test, from which the welcome-back promo is due.
        leaveAndComeBack(start);
        // The promo shows again once the split screen is closed.
        PremiumScreenTest.assertWelcomeBack(start);
    }
}
