/*
 * Draws a label's text twice when the shadow is on: first at an offset, tinted by the font color
 * times the style's tint, then at the actor's position in the actor color times the style font
 * color. Given a ShadowLabelStyle, setStyle writes Label's private style and cache through
 * reflection, installing an inner font cache. When the shader field is set, that cache flushes the
 * batch and sets alpha and threshold uniforms before drawing, and it always clears the batch
 * shader afterwards.
 */
package com.tornelor.widgets;

import com.tornelor.shaders.DistanceFieldShader;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.lang.reflect.Field;

/** A label that can draw a shadow beneath its text. */
public class ShadowLabel extends Label {

	/**
	 * Shared by every instance so draw allocates no colors; their values only hold for the length
	 * of one draw call.
	 */
	private static final Color TEMP_COLOR = new Color();
	private static final Color SHADOW_COLOR = new Color();

	public static final class ShadowLabelStyle extends LabelStyle {

		public Color tintColor;

		public ShadowLabelStyle() {
			super();
		}

		public ShadowLabelStyle(BitmapFont font, Color fontColor) {
			super(font, fontColor);
		}

		public ShadowLabelStyle(BitmapFont font, Color fontColor, Color tintColor) {
			super(font, fontColor);
			this.tintColor = tintColor;
		}
	}

	private boolean shadowEnabled;
	private DistanceFieldShader shader;

	/**
	 * The default offset draws the shadow one unit below the text.
	 */
	private final Vector2 shadowOffset = new Vector2(0, -1);

	public ShadowLabel(final CharSequence text, final LabelStyle style) {
		super(text, style);
	}

	/**
	 * Throws on a null style or font. For a ShadowLabelStyle, Label's own setter is bypassed. If
	 * the reflection fails, the stack trace is printed and the regular setter runs instead.
	 */
	@Override public void setStyle(final LabelStyle style) {
		if (style == null) {
			throw new IllegalArgumentException("style cannot be null.");
		}
		if (style.font == null) {
			throw new IllegalArgumentException("Missing LabelStyle font.");
		}

		boolean distanceFunc = false;

		if (style instanceof ShadowLabelStyle) {
			try {
				final Field f = Label.class.getDeclaredField("style");
				f.setAccessible(true);
				f.set(this, style);
				distanceFunc = true;

				final Field cache = Label.class.getDeclaredField("cache");
				cache.setAccessible(true);
				cache.set(this, new ShaderFontCache(style.font, style.font.usesIntegerPositions(), 0.125F));

				invalidateHierarchy();
			} catch (Exception e) {
				e.printStackTrace();
				distanceFunc = false;
			}
		}

		if (!distanceFunc) {
			super.setStyle(style);
		}
	}

	/**
	 * Both passes share one font cache, so the main pass must set its tint and position again
	 * after the shadow pass has moved them.
	 */
	@Override public void draw(final Batch batch, final float parentAlpha) {
		validate();

		final Color color = TEMP_COLOR.set(getColor());
		color.a *= parentAlpha;

		final Label.LabelStyle style = getStyle();
		final BitmapFontCache bitmapFontCache = getBitmapFontCache();

		if (style.background != null) {
			batch.setColor(color.r, color.g, color.b, color.a);
			style.background.draw(batch, getX(), getY(), getWidth(), getHeight());
		}

		if (shadowEnabled) {
			// A copy of the font's color, so the font's own color is not changed by the draw.
			final Color c = SHADOW_COLOR.set(style.font.getColor());
			c.a *= parentAlpha;

			final Color tintColor;
			// A plain LabelStyle falls back to its font color as the shadow tint.
			if (style instanceof ShadowLabelStyle) {
				tintColor = ((ShadowLabelStyle) style).tintColor;
			} else {
				tintColor = style.fontColor;
			}

			if (tintColor != null) {
				c.mul(tintColor);
			}
			bitmapFontCache.tint(c);
			bitmapFontCache.setPosition(getX() + shadowOffset.x, getY() + shadowOffset.y);
			bitmapFontCache.draw(batch, c.a * color.a);
		}

		// With a null fontColor the text keeps the actor color; otherwise, for example, actor
		// white with fontColor red gives red text.
		if (style.fontColor != null) {
			color.mul(style.fontColor);
		}
		bitmapFontCache.tint(color);
		bitmapFontCache.setPosition(getX(), getY());
		bitmapFontCache.draw(batch, color.a);
	}

	public final void enableShadow(final boolean enabled) {
		this.shadowEnabled = enabled;
	}

	public final void setShadowOffset(final float x, final float y) {
		this.shadowOffset.x = x;
		this.shadowOffset.y = y;
	}

	final class ShaderFontCache extends BitmapFontCache {

		/** Smoothing width used for the shader's lower and upper thresholds. */
		private float smoothing = 0.125F;

		public ShaderFontCache(BitmapFont font, boolean integer, float smoothing) {
			super(font, integer);
		}

		@Override public final void draw(final Batch batch, float alpha) {
			if (shader != null) {
				batch.flush();
				batch.setShader(shader);
				shader.setUniformf("u_alpha", alpha);

				// With smoothing 0.125 this gives lower 0.4375 and upper 0.5625, a band centred on
				// the 0.5 edge.
				final float smoothing = MathUtils.clamp(this.smoothing, 0.0f, 1.0f);
				final float lower = 0.5F - (0.5F * smoothing);
				final float upper = 0.5F + (0.5F * smoothing);
				shader.setUniformf("u_lower", lower);
				shader.setUniformf("u_upper", upper);
			}

			// The batch is returned to its default shader after every draw, even when no shader
			// was set.
			super.draw(batch);
			batch.setShader(null);
		}
	}
}
