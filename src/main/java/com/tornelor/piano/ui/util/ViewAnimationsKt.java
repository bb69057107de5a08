/*
 * Builds a fade-out AlphaAnimation from full opacity to none over the given duration. Each
 * optional setting is applied only when its argument is non-null, so a null leaves the animation's
 * default in place.
 */
package com.tornelor.piano.ui.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ViewAnimationsKt {
    public static final AlphaAnimation createAlphaAnimation(long duration, Interpolator interpolator, Boolean fillAfter, Long startTime, Function0<Unit> onEnd) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        AlphaAnimation alphaAnimation2 = alphaAnimation;
        alphaAnimation2.setDuration(duration);
        if (interpolator != null) {
            alphaAnimation2.setInterpolator(interpolator);
        }

        if (fillAfter != null) {
            alphaAnimation2.setFillAfter(fillAfter);
        }

        if (startTime != null) {
            // The start offset delays the fade by that many milliseconds after the animation is
            // started.
            alphaAnimation2.setStartOffset(startTime);
        }

        if (onEnd != null) {
            Intrinsics.checkParameterIsNotNull(alphaAnimation2, "receiver$0");
            Intrinsics.checkParameterIsNotNull(onEnd, "onEnd");
            // Only the end callback acts, so onEnd runs each time the animation finishes. Start
            // and repeat are ignored.
            alphaAnimation2.setAnimationListener(new Animation.AnimationListener() {
                public final void onAnimationStart(Animation animation) {
                }

                public final void onAnimationEnd(Animation animation) {
                    onEnd.invoke();
                }

                public final void onAnimationRepeat(Animation animation) {
                }
            });
        }

        return alphaAnimation2;
    }
}
