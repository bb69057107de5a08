package com.tornelor.piano.ui.screen;

import static com.tornelor.piano.ui.screen.StageTaps.game;
import static org.junit.Assert.assertEquals;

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
public class MoreAppsScreenTest {
    /** The more-apps button opens the more-apps screen, also with no apps configured; back returns. */
    @Test
    public void moreAppsButtonOpensTheScreenEvenWithoutApps() throws Exception {
        ProgramStart start = new ProgramStart();
        start.start();
        start.toMainScreen();
        // The more-apps button's listener.
        start.activity.postToGame(() -> ((MainScreen) game().getCurrentScreen()).presenter.previousChord());
        start.frames(60);
        assertEquals("MoreAppsScreen", game().getCurrentScreen().getClass().getSimpleName());
        start.back();
        start.frames(60);
        assertEquals("MainScreen", game().getCurrentScreen().getClass().getSimpleName());
    }
}
