/*
 * Wraps texture regions as scene2d drawables, either whole or as a nine-patch with a caller-chosen
 * minimum size.
 */
package com.tornelor.ui.scene;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public final class Drawables {
    public static TextureRegionDrawable createDrawable(TextureRegion region) {
        return new TextureRegionDrawable(region);
    }

    public static NinePatchDrawable createNinePatchDrawable(TextureRegion region, int left, int right, int top, int bottom, float minWidth, float minHeight) {
        // The patch borders are fixed; the int parameters are not used
        NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(new NinePatch(region, 18, 18, 4, 22));
        // These replace the minimum size that NinePatchDrawable takes from the patch with the
        // caller's values.
        ninePatchDrawable.setMinWidth(minWidth);
        ninePatchDrawable.setMinHeight(minHeight);
        return ninePatchDrawable;
    }
}
