/*
 * Horizontal progress bar from 0 to a given maximum in steps of 1, drawn with two generated 1 by 6
 * textures: one for the track and one for the filled part before the knob. The bar owns both
 * textures and releases them in dispose.
 */
package com.tornelor.piano.ui.progress;

import com.tornelor.piano.ui.widget.TextureUtils;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import kotlin.jvm.internal.Intrinsics;

public final class TexturedProgressBar extends ProgressBar {
    public static final Companion Companion = new Companion((byte) 0);
    /**
     * Colours shared by every instance; each bar still builds its own textures from them.
     */
    private static final Color TRACK_COLOR = new Color(-686131610);
    private static final Color KNOB_COLOR = new Color(-686131457);
    private final Texture knobTexture;
    private final Texture trackTexture;

    public TexturedProgressBar(int val) {
        // ProgressBar needs a non-null style in its constructor, so an empty one is passed and
        // replaced once the textures exist.
        super(0.0F, val, 1.0F, false, new ProgressBar.ProgressBarStyle());
        this.trackTexture = createTexture(TRACK_COLOR);
        this.knobTexture = createTexture(KNOB_COLOR);
        ProgressBarStyle stylex = new ProgressBarStyle();
        stylex.background = (Drawable) (new TextureRegionDrawable(new TextureRegion(this.trackTexture)));
        stylex.knobBefore = (Drawable) (new TextureRegionDrawable(new TextureRegion(this.knobTexture)));
        this.setStyle(stylex);
    }

    public final void dispose() {
        this.trackTexture.dispose();
        this.knobTexture.dispose();
    }

    private static Texture createTexture(Color color) {
        Texture texture = TextureUtils.createTexture(1, 6, color, Texture.TextureFilter.Linear);
        // Throws if the texture helper returns null.
        Intrinsics.checkExpressionValueIsNotNull(texture, "ShapeGenerator.generateR\u2026ure.TextureFilter.Linear)");
        return texture;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }
}
