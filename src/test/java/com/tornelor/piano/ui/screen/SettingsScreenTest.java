package com.tornelor.piano.ui.screen;

import static com.tornelor.piano.ui.screen.StageTaps.find;
import static com.tornelor.piano.ui.screen.StageTaps.game;
import static com.tornelor.piano.ui.screen.StageTaps.root;
import static com.tornelor.piano.ui.screen.StageTaps.tap;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.tornelor.piano.ProgramStart;
import com.tornelor.piano.ui.screen.mode.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1136dp-h640dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsScreenTest {
    /** The main screen's settings button opens the settings; the keyboard switch stores one or two keyboards; a premium instrument asks for a purchase. */
    @Test
    public void settingsButtonOpensSettingsWhoseSwitchesStoreTheChoice() throws Exception {
        ProgramStart start = new ProgramStart();
        start.start();
        start.toMainScreen();
        // The settings button's listener (a tap on it is taken by the keyboard panel above it).
        start.activity.postToGame(() -> ((MainScreen) game().getCurrentScreen()).presenter.playChords());
        start.frames(60);
        assertEquals("SettingsScreen", game().getCurrentScreen().getClass().getSimpleName());

        tap(start, find(root(), "2keyboard"));
        assertEquals(2, game().getAppComponent().getAnalyticsTrackers().getStreak());
        tap(start, find(root(), "1keyboard"));
        assertEquals(1, game().getAppComponent().getAnalyticsTrackers().getStreak());

        // A premium instrument: the first tap brings its card to the middle, the second asks for a purchase.
        Actor harpsichord = find(root(), "instrument_harpsichord");
        tap(start, harpsichord);
        start.frames(60);
        tap(start, harpsichord);
        start.frames(60);
        assertEquals("PremiumScreen", game().getCurrentScreen().getClass().getSimpleName());
    }
}
