/*
 * Shared test helpers that reach the running game through the libGDX application and search the
 * current screen's stage for a widget. They tap the widget's centre through ProgramStart in window
 * coordinates. find is a depth-first search that skips hidden actors, and it matches either a
 * class or the name of the atlas region an Image draws. tap converts the actor's middle from local
 * to stage to screen coordinates, so it also works for actors nested in offset groups.
 */
package com.tornelor.piano.ui.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.tornelor.piano.PianoGame;
import com.tornelor.piano.ProgramStart;
import com.tornelor.screen.AbstractScreen;

/** Finds a screen's widget by its atlas region or class, and taps it at its place in the window. */
public final class StageTaps {
    public static PianoGame game() {
        // The cast holds only while the application listener is the piano game; root() and every
        // test that uses game() depend on it.
        return (PianoGame) Gdx.app.getApplicationListener();
    }

    public static Group root() {
        return ((AbstractScreen) game().getCurrentScreen()).getStage().getRoot();
    }

    /** The first visible actor drawn from the atlas region of that name, or of that class. */
    public static Actor find(Group group, Object regionOrClass) {
        for (Actor actor : group.getChildren()) {
            // A hidden actor is skipped before any recursion, so widgets inside a hidden group are
            // never returned either.
            if (!actor.isVisible()) continue;
            // A Class argument matches any instance, subclasses included. Any other argument is
            // compared with equals against the AtlasRegion name, so only an Image whose drawable
            // is a TextureRegionDrawable backed by an atlas region can match by name.
            if (regionOrClass instanceof Class ? ((Class<?>) regionOrClass).isInstance(actor)
                    : actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable
                    && ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion() instanceof TextureAtlas.AtlasRegion
                    && regionOrClass.equals(((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion()).name)) {
                return actor;
            }
            // A matching actor is returned before its children are searched. Otherwise groups are
            // searched in child order, so the first hit in depth-first order wins, and null means
            // no visible match anywhere.
            Actor found = actor instanceof Group ? find((Group) actor, regionOrClass) : null;
            if (found != null) return found;
        }
        return null;
    }

    public static void tap(ProgramStart start, Actor actor) throws InterruptedException {
        Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        // stageToScreenCoordinates writes into the same vector, turning stage units into window
        // pixels with the y axis flipped for touch input.
        actor.getStage().stageToScreenCoordinates(at);
        start.tap(at.x, at.y);
    }
}
