/*
 * Pins a screen to an AdaptiveViewport. resize always hands the base class the first reported
 * dimensions. setupStage moves the stage root right by the viewport's offsetX, and getOffset
 * subtracts the viewport inset from that same offsetX.
 */
package com.tornelor.piano.ui.screen;

import com.tornelor.piano.PianoGame;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Screen that keeps the size of its first resize and shifts its stage root by the viewport offset.
 */
public abstract class OffsetScreen<T extends AdaptiveViewport> extends BaseScreen<T> {
    protected int width;
    protected int height;

    protected boolean sizeInitialized = false;

    public OffsetScreen(PianoGame game, T viewport) {
        super(game, viewport);
    }

    @Override
    public void resize(int width, int height) {
        // Later sizes are ignored, so a rotation or window change still resizes with the first
        // width and height.
        if (!sizeInitialized) {
            this.width = width;
            this.height = height;

            sizeInitialized = true;
        }

        super.resize(this.width, this.height);
    }

    @Override
    protected void setupStage(Stage stage) {
        stage.getRoot().setX(viewport.offsetX);
    }

    @Override
    protected final float getViewportInset() {
        Stage stage = getStage();
        if (stage.getViewport() instanceof AdaptiveViewport) {
            return ((AdaptiveViewport) stage.getViewport()).getHalfScreenHeight();
        }
        return 0;
    }

    protected final float getOffset() {
        float offsetX = stage.getViewport() instanceof AdaptiveViewport ?
                ((AdaptiveViewport) stage.getViewport()).offsetX : 0;

        // For example, offsetX 20 and an inset of 8 give 12; with any other viewport type both
        // terms are 0, so the result is 0.
        return offsetX - getViewportInset();
    }
}
