/*
 * Runs the more-apps screen in a started program on an 1136 by 640 landscape window. The test
 * opens it with the main screen's button and collects the app card titles by walking the stage's
 * actor tree. It checks that the viewport matches the window and that the title and back button
 * sit inside it. It taps the window's centre to open the selected card's store link through a
 * registered handler, then leaves by the back button and by the back key.
 */
package com.tornelor.piano.ui.screen;

import static com.tornelor.piano.ui.screen.StageTaps.find;
import static com.tornelor.piano.ui.screen.StageTaps.game;
import static com.tornelor.piano.ui.screen.StageTaps.root;
import static com.tornelor.piano.ui.screen.StageTaps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.tornelor.moreapps.cards.carousel.AppCard;
import com.tornelor.moreapps.cards.carousel.CardCarousel;
import com.tornelor.moreapps.ui.cards.BaseMoreAppsScreen;
import com.tornelor.piano.ProgramStart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1136dp-h640dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreAppsScreenTest {
    /**
     * The more-apps button opens the more-apps screen, landscape as the window, which lists the bundled
     * config's apps; the middle card opens its link; the back button and the back key return.
     */
    @Test
    public void moreAppsButtonOpensTheScreenWithTheConfigsApps() throws Exception {
        ProgramStart start = new ProgramStart();
        start.start();
        start.toMainScreen();
        tap(start, find(root(), "btn_moreapps"));
        start.frames(60);
        assertEquals("MoreAppsScreen", game().getCurrentScreen().getClass().getSimpleName());
        List<String> titles = new ArrayList<>();
        cardTitles(root(), titles);
        assertEquals(Arrays.asList("Drums", "Guitar", "Tuner"), titles);
        // Landscape, as the game's window: the title and the back button lie inside it.
        BaseMoreAppsScreen screen = (BaseMoreAppsScreen) game().getCurrentScreen();
        // The world size must equal the window size exactly, with zero tolerance.
        assertEquals(1136, screen.getStage().getViewport().getWorldWidth(), 0);
        assertEquals(640, screen.getStage().getViewport().getWorldHeight(), 0);
        assertInside(screen.getTitleLabel());
        assertInside(screen.getBackButton());

        // The device has a store app that answers the card's link.
        SettingsScreenTest.deviceOpensLinks(start, "market");
        // 568, 320 is the window's centre, where the selected card shows.
        start.tap(568, 320);
        shadowOf(Looper.getMainLooper()).idle();
        Intent link = shadowOf(start.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The expected link is built from the selected card's lowercased title, so it follows
        // whichever card the carousel holds in the middle.
        assertEquals("market://details?id=com.example." + CardCarousel.getSelectedCard(screen.getAppList()).getTitle().toLowerCase(), link.getDataString());

        tap(start, screen.getBackButton());
        start.frames(60);
        assertEquals("MainScreen", game().getCurrentScreen().getClass().getSimpleName());

        tap(start, find(root(), "btn_moreapps"));
        start.frames(60);
        start.back();
        start.frames(60);
        assertEquals("MainScreen", game().getCurrentScreen().getClass().getSimpleName());
    }

    /**
     * Maps the actor's centre to stage and then to screen coordinates and requires it inside the
     * 1136 by 640 window; only the centre is checked, so an actor may still overhang an edge.
     */
    private static void assertInside(Actor actor) {
        Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        actor.getStage().stageToScreenCoordinates(at);
        assertTrue(actor + " at " + at, at.x >= 0 && at.x <= 1136 && at.y >= 0 && at.y <= 640);
    }

    /**
     * A depth-first walk that adds AppCard titles in child order and does not descend into an
     * AppCard, so the titles come out in stage order.
     */
    private static void cardTitles(Group group, List<String> titles) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof AppCard) titles.add(((AppCard) actor).getTitle());
            else if (actor instanceof Group) cardTitles((Group) actor, titles);
        }
    }
}
