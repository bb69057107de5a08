/*
 * Drives the program from launch to its main screen and checks what the back key does there, by
 * reading the latest dialog Robolectric recorded and clicking its buttons. Each test starts its
 * own program with start(), and back() and backAndClick() keep the order every press needs: the
 * key, three frames for the game to read it, then an idle main looper so the dialog or the click's
 * work has run before anything is checked. Whether a dialog appears at all is switched by the
 * exit-dialog flag of the general feature on the live activity.
 */
package com.tornelor.exitdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.tornelor.piano.GoogleActivity;
import com.tornelor.piano.ProgramStart;
import com.tornelor.piano.features.PianoGeneralFeature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The back key on the main screen, from the start: the exit dialog and its buttons, or leaving. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1136dp-h640dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExitDialogTest {

    /**
     * Launches a fresh program and walks it to the main screen, the state back() assumes.
     */
    private static ProgramStart start() throws Exception {
        ProgramStart start = new ProgramStart();
        start.start();
        start.toMainScreen();
        return start;
    }

    /** The back key, then the frames in which the game reads it. */
    private static void back(ProgramStart start) throws InterruptedException {
        start.back();
        start.frames(3);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Back, and the exit dialog it brings up; its button is clicked. */
    private static void backAndClick(ProgramStart start, int button) throws InterruptedException {
        back(start);
        // Only the newest dialog is read, and the cast fails if that dialog is not an AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("back shows the exit dialog", dialog != null && dialog.isShowing());
        // getButton takes one of the DialogInterface.BUTTON_ constants; the idle that follows runs
        // what the click posted, so finishing or a started activity can be seen.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Feature on: "no" stays, "more apps" opens the developer's store page and leaves, "yes" leaves. */
    @Test
    public void backOnTheMainScreenAsksBeforeLeaving() throws Exception {
        ProgramStart start = start();
        GoogleActivity activity = start.activity;
        // The flag is already on here without the test setting it.
        assertTrue(activity.getFeatureContainer(PianoGeneralFeature.class).getFeature().isExitDialogEnabled());

        backAndClick(start, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        // The developer page URL comes from the Google Play store type; the store activity
        // registered for this exact intent gives the package manager something to resolve it to.
        Intent developerPage = new Intent(Intent.ACTION_VIEW, Uri.parse(StoreType.GOOGLE_PLAY.getDeveloperUrl()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(developerPage, store);
        backAndClick(start, DialogInterface.BUTTON_NEUTRAL);
        // Only the data URI is compared, so the started intent may differ in component or flags.
        assertEquals(developerPage.getData(), shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(activity.isFinishing());

        // Clears the finishing mark the neutral button left, or the positive button's check would
        // pass without that button doing anything.
        shadowOf(activity).resetIsFinishing();
        backAndClick(start, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    /** Feature off: back on the main screen finishes the activity, with no dialog. */
    @Test
    public void withTheFeatureOffBackLeaves() throws Exception {
        ProgramStart start = start();
        start.activity.getFeatureContainer(PianoGeneralFeature.class).getFeature().setExitDialogEnabled(false);
        // The latest dialog before the press; if back made a new one, the assertSame below fails.
        Dialog before = ShadowDialog.getLatestDialog();
        back(start);
        assertTrue(start.activity.isFinishing());
        assertSame("no exit dialog", before, ShadowDialog.getLatestDialog());
    }
}
