/*
 * Scene2D helpers: setClickAction replaces an actor's click handlers with one action, and
 * addActors adds several children to a group while skipping nulls.
 */
package com.tornelor.ui.scene;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.DelayedRemovalArray;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActorGroupUtils {
    public static final void setClickAction(Actor actor, Function0<Unit> onClick) {

        if (actor != null) {
            DelayedRemovalArray listeners = actor.getListeners();
            if (listeners != null) {
                // begin and end defer removals made during iteration, so removeListener can run
                // inside the loop without disturbing the iterator.
                listeners.begin();
                Iterator iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    EventListener it = (EventListener) iterator.next();
                    // Every ClickListener is removed, including ones added by earlier calls, so
                    // repeated calls leave only the latest action.
                    if (it instanceof ClickListener) {
                        actor.removeListener(it);
                    }
                }
                listeners.end();
            }
        }

        // A null action leaves the actor with no ClickListener at all, clearing its click
        // behaviour.
        if (onClick == null) {
            return;
        }


        if (actor != null) {
            actor.addListener(new ActionClickListener(onClick));
        }

    }

    public static final void addActors(Group group, Actor... actors) {

        if (group != null) {
            Actor[] children = actors;
            int count = actors.length;

            for (int index = 0; index < count; ++index) {
                Actor child = children[index];
                if (child != null) {
                    group.addActor(child);
                }
            }
        }

    }
}
