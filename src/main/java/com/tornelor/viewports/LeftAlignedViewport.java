package com.tornelor.viewports;

public final class LeftAlignedViewport extends AspectFitViewport {

    /** Horizontal screen offset applied in {@link #setScreenBounds(int, int, int, int)}. */
    private int offsetX = 0;

    public LeftAlignedViewport() {
    }

    public LeftAlignedViewport(final float worldWidth, final float worldHeight) {
        super(worldWidth, worldHeight);
    }

    /** Computes the horizontal offset and the dimensions passed on to the fit viewport. */
    @Override public final void update(final int physicalWidth, final int physicalHeight, final boolean centerCamera) {
        final int worldWidth = (int) getWorldWidth();
        final int worldHeight = (int) getWorldHeight();

        // Swap the screen dimensions if the world is landscape and the screen portrait
        int width = physicalWidth, height = physicalHeight;
        if (worldWidth > worldHeight) {
            if (width < height) {
                width = physicalHeight;
                height = physicalWidth;
            }
        }

        // Screen width over height after any swap; a 1920x1080 screen gives about 1.78.
        this.scale = width / (float) height;
        // For world 300x100 and scale 1.78 this is 300 - 178 = 122, stored as screenHeight.
        int heightDiff = (int) (worldWidth - worldHeight * scale);
        if (heightDiff > 0) {
            this.screenHeight = heightDiff;
            this.screenWidth = (int) ((float) height * aspectRatio);
            this.offsetX = 0;
        } else {
            // This reads the previous screenHeight, not the new difference.
            heightDiff = Math.abs(this.screenHeight);
            this.offsetX = heightDiff;
            this.screenHeight = 0;
            this.screenWidth = width;
        }

        super.update(this.screenWidth, height, centerCamera);
    }

    /** Shifts the screen X by the {@link #offsetX} when it is positive. */
    @Override public final void setScreenBounds(final int screenX, final int screenY, final int screenWidth, final int screenHeight) {
        super.setScreenBounds(screenX, screenY, screenWidth, screenHeight);

        if (this.offsetX > 0) {
            // Moves the viewport right after the fit viewport has set its bounds; otherwise the
            // base position is kept.
            setScreenX(screenX + offsetX);
        }
    }

    @Override public final float getHalfScreenHeight() {
        return Math.abs(super.getHalfScreenHeight());
    }

    @Override public final void apply(final boolean centerCamera) {
        super.apply(centerCamera);

        if (centerCamera) {
            // The camera X is moved right by half the stored screenHeight beyond the world center,
            // only when centering is asked.
            getCamera().position.x = (getWorldWidth() + getUsedScreenHeight()) * 0.5F;
        }
    }
}
