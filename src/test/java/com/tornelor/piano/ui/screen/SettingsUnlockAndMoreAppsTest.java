/*
 * Starts the app, goes to the main screen and then to Settings, and checks the two routes out of
 * Settings. The bouncing badge leads to the premium screen and records its purchase event name,
 * and the icon button leads to the more-apps screen. Actors are located with StageTaps and tapped
 * at their centres. Each tap is followed by sixty frames so the transition finishes before the
 * game's current screen is read.
 */
package com.tornelor.piano.ui.screen;

import static com.tornelor.piano.ui.screen.StageTaps.find;
import static com.tornelor.piano.ui.screen.StageTaps.game;
import static com.tornelor.piano.ui.screen.StageTaps.root;
import static com.tornelor.piano.ui.screen.StageTaps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.tornelor.moreapps.cards.carousel.AppCard;
import com.tornelor.piano.ProgramStart;
import com.tornelor.piano.ui.badge.BouncingBadge;
import com.tornelor.piano.ui.icon.IconButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1136dp-h640dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsUnlockAndMoreAppsTest {
    /**
     * In Settings, the "Unlock all" badge opens the premium screen with its source, and the more-apps
     * button the more-apps screen with the config's apps; back returns to Settings from each.
     */
    @Test
    public void theUnlockBadgeOpensPremiumAndTheMoreAppsButtonOpensMoreApps() throws Exception {
        ProgramStart start = new ProgramStart();
        // root() casts the game's current screen, so the program must be started and on a screen
        // before the first find.
        start.start();
        start.toMainScreen();
        tap(start, find(root(), "setting"));
        start.frames(60);

        tap(start, find(root(), BouncingBadge.class));
        start.frames(60);
        assertEquals("PremiumScreen", game().getCurrentScreen().getClass().getSimpleName());
        // Checks the source passed along with the premium screen, read from the purchase
        // resolver's current event.
        assertEquals("unlock_all_settings", game().getAppComponent().getPurchaseResolver().getPurchaseEvent().getName());
        start.back();
        start.frames(60);
        // The return is the second visit to Settings, which brings the config's special offer (premium): closed.
        tap(start, find(root(), "close"));
        start.frames(60);
        assertEquals("SettingsScreen", game().getCurrentScreen().getClass().getSimpleName());

        // Matching by class returns the first visible IconButton in depth-first stage order, so
        // this reaches the more-apps button only while Settings has no earlier visible IconButton.
        tap(start, find(root(), IconButton.class));
        start.frames(60);
        assertEquals("MoreAppsScreen", game().getCurrentScreen().getClass().getSimpleName());
        // A non-null card shows that the more-apps stage was built with at least one app.
        assertNotNull(find(root(), AppCard.class));
        start.back();
        start.frames(60);
        assertEquals("SettingsScreen", game().getCurrentScreen().getClass().getSimpleName());
    }
}
