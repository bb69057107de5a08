/*
 * Builds a row with an icon image on the left and a text label to its right, with the text width
 * limited so the row fits the given width and the group as tall as the icon.
 */
package com.tornelor.piano.ui.screen.premium;

import com.tornelor.piano.util.ActorExtensionsKt;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public final class IconLabel extends Group {
	private static final float ICON_TEXT_GAP = 16f;

	public IconLabel(TextureRegion region, BitmapFont font, Color fontColor, String text, float width) {
		final Image image = new Image(region);
		addActor(image);

		Label label = new Label(text,
				new Label.LabelStyle(font, fontColor));
		// Places the label vertically relative to the image before setting x, so only its
		// horizontal position is set separately.
		ActorExtensionsKt.alignCenterY(label, image);
		label.setX(image.getWidth() + ICON_TEXT_GAP);
		// The label gets the width left after its x offset and a trailing gap; for example, width
		// 400 with a 48-wide icon puts the label at x 64 and fits its text to 400 - 64 - 16 = 320.
		ActorExtensionsKt.fitTextWidth(label, width - label.getX() - ICON_TEXT_GAP);

		addActor(label);

		// Height comes from the icon alone, so text taller than the icon extends past the group's
		// bounds.
		setHeight(image.getHeight());
	}

	@Deprecated
	public static final CompanionMarker Companion = new CompanionMarker();

	private static final class CompanionMarker {
		private CompanionMarker() {
		}
	}
}
