/*
 * Builds a libGDX texture of one solid colour at run time by filling an RGBA pixmap, uploading it
 * and freeing the pixmap. The caller owns the returned texture and must dispose it.
 */
package com.tornelor.piano.ui.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

/**
 * Solid textures drawn at run time.
 */
public final class TextureUtils {
    private TextureUtils() {
    }

    /** A width by height texture filled with one colour. */
    public static Texture createTexture(int width, int height, Color color, Texture.TextureFilter filter) {
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        pixmap.fill();
        Texture texture = new Texture(pixmap);
        // The same filter serves for both shrinking and enlarging.
        texture.setFilter(filter, filter);
        // The pixmap is freed once the texture has taken its pixels.
        pixmap.dispose();
        return texture;
    }
}
