/*
 * Watches the top banner from the program's start by hit-testing the window point at x 568, y 50
 * and reading the Label found there. It draws up to 600 frames for each expected text. After a
 * chord is picked from the chords list, the banners take turns. A tap on the lessons banner must
 * start a view intent for its page, and a tap on the trial banner opens the premium screen with
 * its purchase source recorded. The order of the showing calls follows the banner order of the
 * shipped config.
 */
package com.tornelor.piano.ui.screen.mode;

import static com.tornelor.piano.ui.screen.StageTaps.game;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.tornelor.piano.ProgramStart;
import com.tornelor.piano.ui.list.ChordListTest;
import com.tornelor.screen.AbstractScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The top banner rotator with the shipped config's banners: they take turns over the main screen, each with its action. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1136dp-h640dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopBannerTest {
    @Test
    public void theBannersTakeTurnsAfterAChordAndTheTrialOneOpensPremiumWithItsSource() throws Exception {
        ProgramStart start = new ProgramStart();
        start.start();
        start.toMainScreen();
        // The trial banner is the one shown before any chord is picked.
        showing(start, "Try premium free");

        // A chord from the chords panel: its handle on the stage, then a chord of the list beside it.
        ListView chords = ChordListTest.openChords(start);
        // Clicking with the adapter's first view picks the list's first chord.
        chords.performItemClick(chords.getAdapter().getView(0, null, chords), 0, 0);
        start.frames(60);

        showing(start, "Play the drums");
        showing(start, "Piano lessons");
        // The tap uses the same window point that showing tests, so it hits the banner just seen.
        start.tap(568, 50);
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper has run the click, getNextStartedActivity returns the intent that the
        // banner started.
        Intent page = shadowOf(start.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://127.0.0.1:8080/lessons.html", page.getDataString());

        showing(start, "Try premium free");
        start.tap(568, 50);
        start.frames(60);
        // The screen history is the failure message, so a failed run shows which screens opened.
        assertTrue(start.screens.toString(), start.screens.contains("PremiumScreen"));
        assertEquals("banner_main", game().getAppComponent().getPurchaseResolver().getPurchaseEvent().getName());
    }

    /** Draws frames until the banner at the top shows the text (the banners take turns every 5 seconds). */
    private static void showing(ProgramStart start, String text) throws InterruptedException {
        Stage stage = ((AbstractScreen<?, ?>) start.activity.getGame().getCurrentScreen()).getStage();
        for (int i = 0; i < 600; i++) {
            Vector2 point = stage.screenToStageCoordinates(new Vector2(568, 50));
            // hit with touchable true returns the topmost touchable actor at the point, so a
            // banner covered by another touchable actor is not seen.
            Actor shown = stage.hit(point.x, point.y, true);
            // contentEquals compares against the Label's text buffer without building a String.
            if (shown instanceof Label && text.contentEquals(((Label) shown).getText())) return;
            start.frames(1);
        }
        // Reached only when 600 frames pass without the text at that point.
        throw new AssertionError("no banner " + text);
    }
}
