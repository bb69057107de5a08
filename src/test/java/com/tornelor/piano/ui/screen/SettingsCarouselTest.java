/*
 * Checks that the instrument picked in the settings carousel stays chosen through the return to
 * the main screen, a second settings visit whose special offer screen is closed first, and the
 * back key. The SettingsScreenTest helpers move the carousel and read its middle card.
 */
package com.tornelor.piano.ui.screen;

import static com.tornelor.piano.ui.screen.SettingsScreenTest.card;
import static com.tornelor.piano.ui.screen.SettingsScreenTest.middleCard;
import static com.tornelor.piano.ui.screen.SettingsScreenTest.tapInTheMiddle;
import static com.tornelor.piano.ui.screen.StageTaps.find;
import static com.tornelor.piano.ui.screen.StageTaps.game;
import static com.tornelor.piano.ui.screen.StageTaps.root;
import static com.tornelor.piano.ui.screen.StageTaps.tap;
import static org.junit.Assert.assertEquals;

import com.tornelor.piano.ProgramStart;
import com.tornelor.piano.feedback.KeyRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1136dp-h640dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsCarouselTest {
    /**
     * Settings opens on the chosen instrument, the Grand Piano at first; the Electric Piano picked there
     * is in the middle when Settings opens again, and still chosen when it closes.
     */
    @Test
    public void anInstrumentChosenInSettingsIsStillChosenWhenSettingsOpensAgain() throws Exception {
        ProgramStart start = new ProgramStart();
        start.start();
        start.toMainScreen();
        tap(start, find(root(), "setting"));
        start.frames(60);
        assertEquals("Grand Piano", middleCard().getInstrument().name);

        tapInTheMiddle(start, card("Electric Piano"));
        // A 61-key row on the main screen shows that the pick switched the keyboard before
        // settings opens again.
        assertEquals(61, ((KeyRow) find(root(), KeyRow.class)).getKeyboard().keysCount);
        tap(start, find(root(), "setting"));
        start.frames(60);
        // The second visit to Settings brings the config's special offer (premium): closed.
        tap(start, find(root(), "close"));
        start.frames(60);
        // The middle card is read only after the offer is closed, since the carousel shows again
        // only then.
        assertEquals("Electric Piano", middleCard().getInstrument().name);

        start.back();
        start.frames(60);
        assertEquals("MainScreen", game().getCurrentScreen().getClass().getSimpleName());
        assertEquals("Electric Piano", ((KeyRow) find(root(), KeyRow.class)).getKeyboard().name);
    }
}
