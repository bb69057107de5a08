package com.tornelor.piano.ui.screen.premium;

import static com.tornelor.piano.ui.screen.StageTaps.find;
import static com.tornelor.piano.ui.screen.StageTaps.game;
import static com.tornelor.piano.ui.screen.StageTaps.root;
import static com.tornelor.piano.ui.screen.StageTaps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tornelor.piano.ProgramStart;
import com.tornelor.piano.analytics.purchase_event.PurchaseSource;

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
    /** A purchase event opens the premium screen; an unpaid offer keeps it; terms open the dialog; close tells the promo. */
    @Test
    public void purchaseEventOpensPremiumScreenThatClosesBackToThePromo() throws Exception {
        ProgramStart start = new ProgramStart();
        start.start();
        start.toMainScreen();
        final boolean[] dismissed = {false};
        start.activity.postToGame(() -> game().trackPurchaseEvent(PurchaseSource.PREMIUM_INSTRUMENT, null, () -> dismissed[0] = true));
        start.frames(60);
        assertEquals("PremiumScreen", game().getCurrentScreen().getClass().getSimpleName());

        tap(start, find(root(), PurchaseButton.class));
        shadowOf(Looper.getMainLooper()).idle();
        start.frames(10);
        assertEquals("PremiumScreen", game().getCurrentScreen().getClass().getSimpleName());
        assertFalse(game().getAppComponent().getAnalyticsTrackers().isPremium());
        assertFalse("the store error shows", ShadowDialog.getShownDialogs().isEmpty());

        int dialogs = ShadowDialog.getShownDialogs().size();
        PremiumScreen screen = (PremiumScreen) game().getCurrentScreen();
        start.activity.postToGame(() -> screen.getPresenter().hideOffersView());
        start.frames(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        tap(start, find(root(), "close"));
        start.frames(60);
        assertTrue(dismissed[0]);
        assertEquals("MainScreen", game().getCurrentScreen().getClass().getSimpleName());
    }
}
