/*
 * Label that shows a score as text, starting at "0", and resizes and recenters itself whenever the
 * text changes. clearAndShowScore stops any running actions, sets the final score and then calls
 * onFinish, which lets a running count-up be cut short. ShowScoreReference and
 * ClearAndShowScoreLambda wrap showScore and clearAndShowScore as Kotlin function objects, so they
 * can be handed out as tick and finish callbacks.
 */
package com.tornelor.piano.ui.screen.complete;

import com.tornelor.piano.util.ActorExtensionsKt;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class ScoreLabel extends Label {

    public ScoreLabel(Label.LabelStyle labelStyle) {
        super("0", labelStyle);
    }

    public final void showScore(int score) {
        setText(String.valueOf(score));
        // The label is fitted first so that centering works from the width of the new text.
        ActorExtensionsKt.fitToPreferredSize(this);
        ActorExtensionsKt.centerHorizontally((Actor) this);
    }

    public static final void clearAndShowScore(ScoreLabel label, int score, Function0 onFinish) {
        // Clearing actions first stops a pending count-up from overwriting the final score
        // afterwards.
        label.clearActions();
        label.showScore(score);
        onFinish.invoke();
    }

    static final class ShowScoreReference extends FunctionReference implements Function1 {

        ShowScoreReference(ScoreLabel label) {
            super(1, label);
        }

        @Override
        public final Object invoke(Object value) {
            // The boxed argument is unwrapped through Number, so any numeric box is accepted and
            // converted to int.
            int score = ((Number) value).intValue();
            ((ScoreLabel) receiver).showScore(score);
            return Unit.INSTANCE;
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(ScoreLabel.class);
        }

        @Override
        public final String getName() {
            // Name and signature describe the referenced method for Kotlin reflection:
            // showScore(I)V means one int argument and no result.
            return "showScore";
        }

        @Override
        public final String getSignature() {
            return "showScore(I)V";
        }
    }

    static final class ClearAndShowScoreLambda extends Lambda implements Function0 {
        final ScoreLabel label;
        final int score;
        final Function0 onFinish;

        ClearAndShowScoreLambda(ScoreLabel label, int score, Function0 onFinish) {
            super(0);
            this.label = label;
            this.score = score;
            this.onFinish = onFinish;
        }

        @Override
        public final Object invoke() {
            // The captured label, score and callback are passed through unchanged, and Unit is
            // returned because Function0 must yield a value.
            clearAndShowScore(label, score, onFinish);
            return Unit.INSTANCE;
        }
    }
}
