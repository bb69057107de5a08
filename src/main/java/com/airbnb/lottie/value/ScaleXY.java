/*
 * Immutable pair of X and Y scale factors. The no-argument constructor gives 1 on both axes, and
 * `toString` prints the pair as, for example, "2.0x0.5".
 */
package com.airbnb.lottie.value;

/**
 * Scale factors along the X and Y axes.
 */
public final class ScaleXY {
    private final float scaleX;
    private final float scaleY;

    public ScaleXY(float sx, float sy) {

        this.scaleX = sx;
        this.scaleY = sy;
    }

    public ScaleXY() {
        this(1f, 1f);
    }

    public final float getScaleX() {
        return scaleX;
    }

    public final float getScaleY() {
        return scaleY;
    }

    @Override
    public final String toString() {
        return scaleX + "x" + scaleY;
    }
}
