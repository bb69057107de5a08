/*
 * Drives the app from a fresh start through the onboarding cards. It runs frames until the
 * onboarding screen is current, then taps each card's toggle button to advance. On the purchase
 * card it waits for a dialog fragment and confirms it. It checks that the onboarding stays and
 * premium is not granted before moving on to the main screen.
 */
package com.tornelor.piano.ui.screen.onboarding;

import static com.tornelor.piano.ui.screen.StageTaps.find;
import static com.tornelor.piano.ui.screen.StageTaps.game;
import static com.tornelor.piano.ui.screen.StageTaps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.tornelor.piano.ProgramStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs under Robolectric on a fixed 1136 by 640 dp landscape mdpi screen, where one dp is one
 * pixel, so layout sizes stay fixed; native graphics mode gives real bitmap rendering.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1136dp-h640dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnboardingScreenTest {
    /**
     * The bundled config shows the onboarding at a fresh start; the cards' buttons lead to the
     * third card, where ten seconds bring the intimidation popup, whose unpaid trial keeps the
     * onboarding; continuing limited leaves for the main screen.
     */
    @Test
    public void onboardingShowsThePopupOnTheThirdCardAndContinuesLimited() throws Exception {
        ProgramStart start = new ProgramStart();
        start.start();
        // Two hundred frames give start-up time to set its first screen before its class is
        // checked.
        start.run("frames 200");
        assertEquals("OnboardingScreen", game().getCurrentScreen().getClass().getSimpleName());

        // onboardingCard() is read afresh for each tap because each tap changes the card; forty
        // frames let the change finish before the next lookup.
        tap(start, find(ProgramStart.onboardingCard(), ToggleButton.class));
        start.frames(40);
        tap(start, find(ProgramStart.onboardingCard(), ToggleButton.class));
        start.frames(40);
        assertTrue(ProgramStart.onboardingCard() instanceof PurchaseCardScreen);

        // 650 frames at sixty per second are about eleven seconds, just past the ten-second wait
        // the doc comment gives for the popup.
        start.frames(650);
        // Idling the main looper runs the posted work that shows the dialog fragment before
        // intimidationPopup() is read.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment popup = start.intimidationPopup();
        assertNotNull(popup);
        // The click goes through the button's listener as a real tap would; the idle and ten
        // frames let the answer arrive and the screen settle.
        popup.getView().findViewById(com.tornelor.resources.R.id.yesButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        start.frames(10);
        assertEquals("OnboardingScreen", game().getCurrentScreen().getClass().getSimpleName());
        // The trial stays unpaid, so the preferences must still report non-premium.
        assertFalse(game().getAppComponent().getPreferences().isPremium());

        start.toMainScreen();
        assertEquals("MainScreen", game().getCurrentScreen().getClass().getSimpleName());
    }
}
