/*
 * Timing helpers for the result screen. createFadeInAction resets alpha to zero and then fades
 * over 0.3 seconds, and isPastTimeout checks whether 1.5 seconds have passed since a start time.
 * Two Runnable ticks share a mutable IntRef counter with their caller. CountUpTick turns the
 * counter into a displayed score through increment and calls onFinish when the counter reaches
 * maxScoreCount or the timeout passes. StepTick reports and then advances its counter on every
 * run.
 */
package com.tornelor.piano.ui.screen.complete;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class ResultAnimations {

    public static final Action createFadeInAction() {
        // Alpha is forced to zero first so the fade starts from invisible even if the actor was
        // already showing.
        AlphaAction setAlphaAction = Actions.alpha(0.0F);
        AlphaAction fadeInAction = Actions.fadeIn(0.3F);
        SequenceAction sequence = Actions.sequence(setAlphaAction, fadeInAction);
        return sequence;
    }

    public static final boolean isPastTimeout(long time) {
        // One second in milliseconds times 1.5 gives a 1500 ms limit, and time must be a
        // System.currentTimeMillis value.
        float timeout = TimeUnit.SECONDS.toMillis(1L) * 1.5F;
        return System.currentTimeMillis() - time > timeout;
    }

    /**
     * Shows the counted-up score on each tick and finishes once the maximum count or the timeout is reached.
     */
    static final class CountUpTick implements Runnable {
        final Ref.IntRef scoreCount;
        final float increment;
        final Function1 onTick;
        final int maxScoreCount;
        final long startTime;
        final Function0 onFinish;

        CountUpTick(Ref.IntRef scoreCount, float increment, Function1 onTick, int maxScoreCount, long startTime, Function0 onFinish) {
            this.scoreCount = scoreCount;
            this.increment = increment;
            this.onTick = onTick;
            this.maxScoreCount = maxScoreCount;
            this.startTime = startTime;
            this.onFinish = onFinish;
        }

        @Override
        public final void run() {
            // Example: a counter of 4 with an increment of 12.5 shows 50, and the cast truncates
            // any fraction toward zero.
            int scoreToShow = (int) (scoreCount.element * increment);
            onTick.invoke(scoreToShow);
            // Equality, not >=, is tested, so the counter has to start at or below maxScoreCount.
            // On finish the counter is left unchanged, so the last value shown is the final score.
            if (scoreCount.element == maxScoreCount || isPastTimeout(startTime)) {
                onFinish.invoke();
            } else {
                scoreCount.element++;
            }
        }
    }

    static final class StepTick implements Runnable {
        final Function1 onTick;
        final Ref.IntRef count;

        StepTick(Function1 onTick, Ref.IntRef count) {
            this.onTick = onTick;
            this.count = count;
        }

        @Override
        public final void run() {
            // The current count is reported before incrementing, so the first tick sees the
            // starting value, for example 0, and the next one sees 1.
            onTick.invoke(count.element);
            count.element++;
        }
    }
}
