/*
 * Holds a start and end value between two frames and converts those frames into progress fractions
 * of the composition. Progress is (frame - composition.d()) / composition.k(), and each fraction
 * is computed once and then cached. `containsProgress` tests the half-open range [start, end). A
 * single-value keyframe has no composition, so it spans 0 to 1, and it counts as static because it
 * has no interpolator.
 */
package com.airbnb.lottie.value;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.airbnb.lottie.LottieComposition;

/**
 * Contains the values at a start and end frame for a given keyframe within an animation.
 * It also defines the interpolator used to interpolate between the start and end frame.
 */
public class Keyframe<T> {
  private final LottieComposition composition;
  public final Interpolator interpolator;
  public final float startFrame;
  /**
   * A null `endFrame` makes the end progress 1. Changing this after `getEndProgress` has run has
   * no effect, because the result is already cached.
   */
  public Float endFrame;

  public final T startValue;
  public final T endValue;

  /**
   * `Float.MIN_VALUE` marks "not yet computed". A real result equal to it would simply be
   * recomputed on each call.
   */
  private float startProgressCache = Float.MIN_VALUE;
  private float endProgressCache = Float.MIN_VALUE;

  public PointF pathCp1 = null;
  public PointF pathCp2 = null;

  public Keyframe(LottieComposition composition, T startValue, T endValue,
                  Interpolator interpolator, float startFrame, Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  public Keyframe(T value) {
    this.composition = null;
    this.startValue = value;
    this.endValue = value;
    this.interpolator = null;
    // With a null composition these frames are never read, because `getStartProgress` and
    // `getEndProgress` return 0 and 1 directly.
    this.startFrame = Float.MIN_VALUE;
    this.endFrame = Float.MAX_VALUE;
  }

  public final float getStartProgress() {
    if (composition == null) {
      return 0f;
    }
    if (startProgressCache == Float.MIN_VALUE) {
      // Example: `startFrame` 30, `d()` 0 and `k()` 60 give (30 - 0) / 60 = 0.5.
      startProgressCache = (startFrame - composition.d()) / composition.k();
    }
    return startProgressCache;
  }

  public final float getEndProgress() {
    if (composition == null) {
      return 1f;
    }
    if (endProgressCache == Float.MIN_VALUE) {
      if (endFrame == null) {
        endProgressCache = 1f;
      } else {
        // Continuing the example, `endFrame` 45 gives 15 / 60 = 0.25, so the end progress is 0.5 +
        // 0.25 = 0.75.
        float startToEndDistance = endFrame - startFrame;
        float endToStartDistance = startToEndDistance / composition.k();
        endProgressCache = getStartProgress() + endToStartDistance;
      }
    }
    return endProgressCache;
  }

  /**
   * @return Whether there is no interpolator between the start and end value.
   */
  public final boolean isStatic() {
    return interpolator == null;
  }

  public final boolean containsProgress(float progress) {
    // The end is exclusive, so a progress exactly at the end progress belongs to the following
    // keyframe rather than both.
    return progress >= getStartProgress() && progress < getEndProgress();
  }

  @Override
  public String toString() {
    return "Keyframe{" +
        "startValue=" + startValue +
        ", endValue=" + endValue +
        ", startFrame=" + startFrame +
        ", endFrame=" + endFrame +
        ", interpolator=" + interpolator +
        '}';
  }
}
