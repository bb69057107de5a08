package com.tornelor.piano.ui.screen;

import com.tornelor.viewports.AspectFitViewport;

public final class AdaptiveViewport extends AspectFitViewport {
    //Horizontal offset of the stage root; it is also added once to the world width
    protected int offsetX = 0;

    private boolean offsetApplied = false;
    private boolean worldWidthAdjusted = false;

    //The given world size is ignored, the world is always 1136x640
    public AdaptiveViewport(float worldWidth, float worldHeight) {
        super(1136f, 640f);
    }

    @Override
    public final void update(int screenWidth, int screenHeight, boolean centerCamera) {
        int referenceHeight = (int)getWorldHeight();
        int referenceWidth = (int)getWorldWidth();

        //If a landscape world is shown on a portrait screen, we must switch screenWidth with screenHeight
        if (referenceWidth > referenceHeight && screenWidth < screenHeight) {
            //Swap dimensions
            int tmp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = tmp;
        }

        scale = (float)screenWidth / (float) screenHeight;

        this.screenWidth = (int)(screenHeight * getAspectRatio());

        //World width left over after scaling the world height by the screen aspect ratio
        int neededScreenHeight = (int)(referenceWidth - referenceHeight * scale);
        // Left-over width is clamped to 0 when the screen is relatively wider than the world.
        this.screenHeight = neededScreenHeight > 0 ? neededScreenHeight : 0;

        if (!offsetApplied) {
            //Take note of the offset once: apply() widens the world by it
            offsetX = Math.abs(neededScreenHeight < 0 ? neededScreenHeight / 2 : 0);
            offsetApplied = true;
        }

        // The parent receives the width rescaled to the world aspect ratio, not the raw screen
        // width.
        super.update(this.screenWidth, screenHeight, centerCamera);
    }

    @Override
    public final void apply(boolean centerCamera) {
        super.apply(centerCamera);

        if (centerCamera) {
            // Widening happens once; without the flag each apply would grow the world by offsetX
            // again.
            if (!worldWidthAdjusted) {
                setWorldWidth(getWorldWidth() + offsetX);
                worldWidthAdjusted = true;
            }

            // Centres the camera on the widened world plus the used padding.
            getCamera().position.x = (getWorldWidth() + getUsedScreenHeight()) * 0.5f;
        }
    }
}
