/*
 * Holds one value that `a` always returns, whatever arguments it gets. Each call to `a` passes its
 * keyframe bounds, values and progress figures on to the single `frameInfo` held for this
 * instance's lifetime.
 */
package com.airbnb.lottie.g;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

public final class c<T> {
    private final b_2<T> frameInfo = new b_2<>();
    /**
     * With the no-argument constructor this stays null, and nothing else here assigns it, so `a`
     * then returns null.
     */
    protected T value = null;
    private BaseKeyframeAnimation<?, ?> animation;

    public c() {

    }

    public c(T value) {
        this.value = value;
    }

    /**
     * Records the current frame info and returns the stored value.
     */
    public final T a(float startKeyframe, float endKeyframe, T startValue, T endValue,
                            float linearKeyframeProgress, float interpolatedKeyframeProgress,
                            float overallProgress) {
        // The same `frameInfo` object receives every call's arguments. The returned value does not
        // depend on any of them.
        frameInfo.a(startKeyframe, endKeyframe, startValue, endValue, linearKeyframeProgress,
                interpolatedKeyframeProgress, overallProgress);
        return value;
    }

    public final void setAnimation(BaseKeyframeAnimation<?, ?> animation) {
        this.animation = animation;
    }

}
