/*
 * End-to-end test of the premium screen reached from the settings screen, plus a shared check for
 * the welcome-back promo. The test walks through settings, premium, the purchase button, the terms
 * dialog, two background-and-return cycles and back. At each step it counts Robolectric's shown
 * dialogs. That count rises to one with the terms dialog and then stays there, which proves no
 * promo or error dialog appeared. The label helper searches the libGDX stage tree for visible
 * text.
 */
package com.tornelor.piano.ui.screen.premium;

import static com.tornelor.piano.ui.screen.SettingsScreenTest.card;
import static com.tornelor.piano.ui.screen.SettingsScreenTest.tapInTheMiddle;
import static com.tornelor.piano.ui.screen.StageTaps.find;
import static com.tornelor.piano.ui.screen.StageTaps.game;
import static com.tornelor.piano.ui.screen.StageTaps.root;
import static com.tornelor.piano.ui.screen.StageTaps.tap;
import static com.tornelor.piano.ui.splitscreen.SplitScreenFromStartTest.leaveAndComeBack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.tornelor.piano.ProgramStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1136dp-h640dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PremiumScreenTest {
    /**
     * The settings' locked Harpsichord card opens the premium screen with the store's price; unpaid, it stays; the terms
     * open their dialog; promos wait while it shows; back returns to the settings with no dialog, and promos show again.
     */
    @Test
    public void premiumScreenShowsTheStorePriceAndBackLeavesWithNoDialog() throws Exception {
        ProgramStart start = new ProgramStart();
        start.start();
        start.toMainScreen();
        tap(start, find(root(), "setting"));
        // Sixty frames let the switch to the settings screen finish before its class is checked.
        start.frames(60);
        assertEquals("SettingsScreen", game().getCurrentScreen().getClass().getSimpleName());
        tapInTheMiddle(start, card("Harpsichord"));
        assertEquals("PremiumScreen", game().getCurrentScreen().getClass().getSimpleName());
        // label() needs an exact, visible match, so a price rendered in any other form fails this
        // check.
        assertNotNull("the store's price shows", label(root(), "$1.99"));

        tap(start, find(root(), PurchaseButton.class));
        // Idling the looper lets the purchase flow's posted callbacks run before the next frames.
        shadowOf(Looper.getMainLooper()).idle();
        start.frames(10);
        assertEquals("PremiumScreen", game().getCurrentScreen().getClass().getSimpleName());
        assertFalse(game().getAppComponent().getPreferences().isPremium());
        // The stand-in cancels an unpaid purchase: no store error.
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        tap(start, label(root(), "Subscription terms"));
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one Android dialog opens; once dismissed it is still counted by getShownDialogs,
        // which is why the later checks expect one.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ShadowDialog.getLatestDialog().dismiss();

        // Promos wait while the premium screen shows: two returns to the app bring none.
        leaveAndComeBack(start);
        leaveAndComeBack(start);
        // Still one: the dismissed terms dialog, with nothing added by the two returns.
        assertEquals("no promo over premium", 1, ShadowDialog.getShownDialogs().size());

        // Back leaves the premium screen; sixty frames let the settings screen and its offer come
        // up.
        start.back();
        start.frames(60);
        // Promos are back: the return is the second visit to Settings, which brings the config's special offer (premium): closed.
        tap(start, find(root(), "close"));
        // The extra frames and idle let any dialog posted on closing the offer appear before the
        // count is checked.
        start.frames(60);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SettingsScreen", game().getCurrentScreen().getClass().getSimpleName());
        assertEquals("no dialog on leaving", 1, ShadowDialog.getShownDialogs().size());
        leaveAndComeBack(start);
        assertWelcomeBack(start);
    }

    /** The config's welcome-back promo shows, within two seconds. */
    public static void assertWelcomeBack(ProgramStart start) throws InterruptedException {
        // Polls one frame at a time for up to 120 frames, two seconds at sixty per second,
        // stopping early once the latest dialog exists and is showing.
        for (int i = 0; i < 120 && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()); i++) start.frames(1);
        // Checked again after the loop, because the loop also ends when the 120 frames run out
        // with no dialog showing.
        assertTrue("a promo shows", ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The promo is recognised by its text in the dialog's standard android.R.id.message view.
        assertEquals("A new song is waiting in the song list.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * Depth-first search of the actor tree for a visible Label whose text equals the string;
     * returns the first match in child order, or null.
     */
    private static Label label(Group group, String text) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Label && actor.isVisible() && ((Label) actor).getText().toString().equals(text)) return (Label) actor;
            // A Group is searched before its next sibling, and a hidden Group is still searched:
            // only the Label itself must be visible.
            Label found = actor instanceof Group ? label((Group) actor, text) : null;
            if (found != null) return found;
        }
        return null;
    }
}
