/*
 * Builds scene2d actions for transitions. Each slide sequence moves an actor to the horizontal
 * centre of its parent, holds for one second and then moves it off-screen. The delayed action runs
 * a callback and then removes the actor it belongs to. None of the returned actions is attached to
 * anything; the caller adds each one to the actor it should drive.
 */
package com.tornelor.piano.ui.screen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ScreenTransitions {

    public static final Action createSlideLeftSequence(final Group parent,
                                                       final Image background) {

        Intrinsics.checkParameterIsNotNull(parent, "parent");
        Intrinsics.checkParameterIsNotNull(background, "background");

        final float screenWidth = parent.getWidth(), backgroundWidth = background.getWidth();

        // Entry centres the background and keeps its y: with a parent 1136 wide and a background
        // 400 wide, x becomes (1136 - 400) / 2 = 368, eased out over 0.5 s.
        MoveToAction entry = Actions.moveTo((screenWidth - backgroundWidth) / 2f, background.getY(), 0.5f, Interpolation.pow2Out);
        DelayAction delay = Actions.delay(1f);
        // Exit targets the parent width plus twice the background width, e.g. 1136 + 800 = 1936,
        // well past the right edge, eased in.
        MoveToAction exit = Actions.moveTo(screenWidth + backgroundWidth * 2, background.getY(), 0.5f, Interpolation.pow2In);
        SequenceAction action = Actions.sequence(entry, delay, exit);
        Intrinsics.checkExpressionValueIsNotNull(action, "Actions.sequence(entry, delay, exit)");
        return action;
    }

    public static final Action createSlideRightSequence(final Group parent,
                                                        final Actor label) {

        Intrinsics.checkParameterIsNotNull(parent, "parent");
        Intrinsics.checkParameterIsNotNull(label, "label");

        final float screenWidth = parent.getWidth(), textWidth = label.getWidth();

        // Centres the label the same way, e.g. 1136 / 2 - 300 / 2 = 418 for a label 300 wide, but
        // this entry eases in and the exit eases out.
        MoveToAction entry = Actions.moveTo(screenWidth / 2f - textWidth / 2f, label.getY(), 0.5f, Interpolation.pow2In);
        DelayAction delay = Actions.delay(1f);
        // Exit targets minus twice the label width, e.g. -600 for that label, fully past the left
        // edge.
        MoveToAction exit = Actions.moveTo(-textWidth * 2, label.getY(), 0.5f, Interpolation.pow2Out);
        SequenceAction action = Actions.sequence(entry, delay, exit);
        Intrinsics.checkExpressionValueIsNotNull(action, "Actions.sequence(entry, delay, exit)");
        return action;
    }

    public static final Action runDelayedAction(final Function0<Unit> onComplete) {

        Intrinsics.checkParameterIsNotNull(onComplete, "onComplete");

        final float delay = 2.5f;
        // The callback runs after 2.5 seconds, and then removeActor detaches whichever actor owns
        // this action, so it must be added to the actor meant to disappear.
        DelayAction delayAction = Actions.delay(delay, Actions.sequence(
                Actions.run(new Runnable() {
                    @Override
                    public final void run() {
                        onComplete.invoke();
                    }
                }),
                Actions.removeActor()
        ));

        Intrinsics.checkExpressionValueIsNotNull(delayAction, "Actions.delay(2.5f, delayAction)");
        return delayAction;
    }
}
