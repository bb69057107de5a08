package com.tornelor.viewports;

import com.badlogic.gdx.math.Vector2;

/** A fit viewport that shifts its camera vertically by the extra world height on tall aspect ratios.
 *  <br> The vertical alignment factor of the camera is 0.5. */
public final class TopAlignedViewport extends AspectFitViewport {

    /** Factor applied to the camera's Y position in {@link #apply(boolean)}. */
    protected float verticalAlignment;

    /** Amount by which the world height exceeds the scaled world width; zero otherwise. */
    protected int verticalOffset;

    /** Ratio of the (possibly swapped) screen width to screen height. */
    protected float zoom;

    /** Value passed as the screen height to the fit viewport's update. */
    protected int viewportWidth;

    /** Amount by which the scaled world width reaches the world height; zero otherwise. */
    private int extraWidth = 0;

    /** World height divided by world width. */
    protected float aspectScale;

    private TopAlignedViewport(final float worldWidth, final float worldHeight, final float alignment) {
        super(worldWidth, worldHeight);
        this.verticalAlignment = alignment;
    }

    public TopAlignedViewport() {
        this(1F, 1F);
    }

    public TopAlignedViewport(final float worldWidth, final float worldHeight) {
        this(worldWidth, worldHeight, 0.5F);
    }

    /** Computes the vertical offset and the dimensions passed on to the fit viewport. */
    @Override public final void update(final int screenWidth, final int screenHeight, final boolean centerCamera) {
        final int worldWidth = (int) getWorldWidth();
        final int worldHeight = (int) getWorldHeight();

        /* Swap the screen dimensions unless the world is portrait and the screen landscape */
        int width = screenWidth, height = screenHeight;
        // Only a portrait world on a landscape screen keeps the original order; every other case
        // swaps.
        if (worldWidth >= worldHeight || width <= height) {
            width = screenHeight;
            height = screenWidth;
        }

        /* Is the device an extreme aspect ratio? */
        zoom = width / (float) height;
        // Positive when the world is taller than the width-scaled screen; for world 100x200 and
        // zoom 1.5 the difference is 200 - 150 = 50.
        int heightDiff = (int) (worldHeight - worldWidth * zoom);
        if (heightDiff > 0) {
            verticalOffset = heightDiff;
            // Uses aspectScale, which is world height over world width here, not the base ratio.
            viewportWidth = (int) ((float)height * aspectScale);
            this.extraWidth = 0;
        } else {
            heightDiff = Math.abs(heightDiff);
            extraWidth = heightDiff;
            verticalOffset = 0;
            viewportWidth = width;
        }

        // Height is passed as the screen width and viewportWidth as the screen height.
        super.update(height, viewportWidth, centerCamera);
    }

    @Override public final void apply(final boolean centerCamera) {
        super.apply(centerCamera);

        // The camera is shifted up by half the vertical offset beyond the world center when
        // alignment is 0.5.
        getCamera().position.y = (getWorldHeight() + verticalOffset) * verticalAlignment;
    }

    @Override public final Vector2 unproject(final Vector2 screenCoords) {
        return super.unproject(screenCoords);
    }

    @Override protected final void updateAspectRatio(final float worldWidth, final float worldHeight) {
        // Replaces the base ratio, so aspectRatio in the parent stays unset for this class.
        aspectScale = worldHeight / worldWidth;
    }

    @Override public final float getAspectRatio() {
        return aspectScale;
    }

    @Override public final float getHalfScreenHeight() {
        return verticalOffset * 0.5F;
    }
}
