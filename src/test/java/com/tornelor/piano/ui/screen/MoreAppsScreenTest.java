package com.tornelor.piano.ui.screen;

import static com.tornelor.piano.ui.screen.StageTaps.find;
import static com.tornelor.piano.ui.screen.StageTaps.game;
import static com.tornelor.piano.ui.screen.StageTaps.root;
import static com.tornelor.piano.ui.screen.StageTaps.tap;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.tornelor.moreapps.cards.carousel.AppCard;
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
    /** The more-apps button opens the more-apps screen, which lists the bundled config's apps; back returns. */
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

        start.back();
        start.frames(60);
        assertEquals("MainScreen", game().getCurrentScreen().getClass().getSimpleName());
    }

    private static void cardTitles(Group group, List<String> titles) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof AppCard) titles.add(((AppCard) actor).getTitle());
            else if (actor instanceof Group) cardTitles((Group) actor, titles);
        }
    }
}
