package com.tornelor.viewports;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.FitViewport;

/** A fit viewport that tracks the aspect ratio of its world and keeps screen measurements computed by subclasses. */
public class AspectFitViewport extends FitViewport {

    /** World width divided by world height. */
    protected float aspectRatio;

    /** Screen width to screen height ratio computed by subclasses. */
    protected float scale;

    /** Screen width computed by subclasses. */
    protected int screenWidth;

    /** Screen height computed by subclasses. */
    protected int screenHeight;

    public AspectFitViewport() {
        super(1F, 1F);
    }

    public AspectFitViewport(final float worldWidth, final float worldHeight) {
        super(worldWidth, worldHeight);
    }

    @Override public Vector2 unproject(final Vector2 screenCoords) {
        return super.unproject(screenCoords);
    }

    /**
     * Each world size setter recomputes the ratio so it never lags the world dimensions.
     */
    @Override public void setWorldSize(final float worldWidth, final float worldHeight) {
        super.setWorldSize(worldWidth, worldHeight);
        updateAspectRatio(worldWidth, worldHeight);
    }

    @Override public void setWorldWidth(final float worldWidth) {
        super.setWorldWidth(worldWidth);
        updateAspectRatio(worldWidth, getWorldHeight());
    }

    @Override public void setWorldHeight(final float worldHeight) {
        super.setWorldHeight(worldHeight);
        updateAspectRatio(getWorldWidth(), worldHeight);
    }

    /** Computes the aspect ratio when changing the measurements of the world's rendering area. */
    protected void updateAspectRatio(final float worldWidth, final float worldHeight) {
        // A zero world height yields an infinite or NaN ratio.
        this.aspectRatio = worldWidth / worldHeight;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    /** @return The {@link #screenHeight} of this viewport. */
    public final int getUsedScreenHeight() {
        return screenHeight;
    }

    /** @return Half of the {@link #screenHeight}. */
    public float getHalfScreenHeight() {
        return screenHeight * 0.5F;
    }
}
