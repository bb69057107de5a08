/*
 * Fixed 72-high button made of two nine-patch backgrounds in different colors, a bold label and an
 * arrow icon at the right. Touch input only swaps which background is visible, through
 * setSelected. The action given at construction runs when onClicked is called through the carousel
 * click handler interface. Style carries the fonts and atlas regions, with equality and hash over
 * all four fields.
 */
package com.tornelor.piano.ui.screen.onboarding;

import com.tornelor.ui.scene.ActorGroupUtils;
import com.tornelor.piano.ui.widget.CarouselGroup;
import com.tornelor.piano.util.ActorExtensionsKt;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ToggleButton extends Group implements CarouselGroup.ClickHandler {
	public static final ToggleButton.Companion companion;
	private Actor icon;
	private Actor selectedBg;
	private Actor deselectedBg;
	private Actor mainTextActor;
	/**
	 * Tracks which background is showing; it starts false, matching the hidden selected
	 * background.
	 */
	private boolean selected;
	private final Function0<Unit> onClickListener;
	private final boolean showIcon;
	private final String mainText;
	private final ToggleButton.Style style;
	/**
	 * Both colors are built from packed RGBA integers in the static block.
	 */
	private static final Color selectedColor;
	private static final Color deselectedColor;

	@Override
	public final void onClicked(float x, float y) {
		// Runs the stored action directly, whatever the selected state is.
		this.onClickListener.invoke();
	}

	private final Image createBackground(Color color) {
		// Uses the group's current width, so it must run after setSize in the constructor.
		Image background = ActorExtensionsKt.createNinePatchImage(style.getBackgroundNinePatch(), color, 5);
		background.setWidth(this.getWidth());
		background.setHeight(72.0F);
		return background;
	}

	public ToggleButton(ToggleButton.Style style, float width, String mainText, boolean showIcon,
			Function0<Unit> onClickListener) {
		super();
		this.style = style;
		this.mainText = mainText;
		this.showIcon = true;
		this.onClickListener = onClickListener;
		// Set first because the backgrounds, the label fit and the icon position all read this
		// width.
		this.setSize(width, 72.0F);

		Image background = this.createBackground(selectedColor);
		// Starts hidden so the deselected background shows until a touch.
		background.setVisible(false);
		this.selectedBg = (Actor) background;
		this.deselectedBg = (Actor) this.createBackground(deselectedColor);
		if (this.showIcon) {
			this.icon = (Actor) (new Image(this.style.getArrowRegion()));
		}

		Label.LabelStyle labelStyle = new Label.LabelStyle(this.style.getBoldFont(), Color.BLACK);
		Label label = new Label((CharSequence) this.mainText, labelStyle);
		// Example for the width fit below: width 430 with a 30-wide arrow leaves 430 - (24 + 30 +
		// 10) × 2 = 302 for the text.
		ActorExtensionsKt.setLabelFontScale(label, 28, 36);
		// Leaves room for the arrow icon on both sides of the text.
		ActorExtensionsKt.fitTextWidth(label,
				this.getWidth() - (24 + (float) this.style.getArrowRegion().getRegionWidth() + 10.0F) * 2);
		this.mainTextActor = (Actor) label;

		ActorExtensionsKt.centerOn(this.mainTextActor, (Group) this);
		if (this.showIcon) {
			Actor iconActor = this.icon;
			if (iconActor != null) {
				// The icon's right edge sits 17 inside the button's right edge, and vertical
				// centering follows.
				iconActor.setX(this.getWidth() - iconActor.getWidth() - 17.0F);
				ActorExtensionsKt.alignCenterY(iconActor, (Group) this);
			}
		}

		// Array order sets drawing order: the deselected background is below the selected one,
		// with the text and icon on top.
		Actor[] actors = new Actor[4];
		actors[0] = this.deselectedBg;
		actors[1] = this.selectedBg;
		actors[2] = this.mainTextActor;
		actors[3] = this.icon;
		ActorGroupUtils.addActors((Group) this, actors);
		this.addListener((EventListener) (new InputListener() {
			@Override
			public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Returning true claims the touch, so this listener also receives the matching
				// touchUp.
				ToggleButton.setSelected(ToggleButton.this, true);
				return true;
			}

			@Override
			public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// Flips the state set on touchDown, so a press followed by a release ends
				// deselected again.
				ToggleButton.setSelected(ToggleButton.this, !ToggleButton.this.selected);
			}
		}));
	}

	public static final void setSelected(ToggleButton button, boolean value) {
		// Does nothing when the state is unchanged; otherwise it makes exactly one of the two
		// backgrounds visible.
		if (button.selected != value) {
			button.selectedBg.setVisible(value);
			button.deselectedBg.setVisible(!value);
			button.selected = value;
		}

	}

	static {
		companion = new ToggleButton.Companion();
		selectedColor = new Color(14527743);
		deselectedColor = new Color(16762623);
	}

	public static final class Companion {

		private Companion() {
		}
	}

	public static final class Style {
		private final BitmapFont regularFont;
		private final BitmapFont boldFont;
		private final TextureRegion backgroundNinePatch;
		private final TextureRegion arrowRegion;

		public final BitmapFont getBoldFont() {
			return boldFont;
		}

		public final TextureRegion getBackgroundNinePatch() {
			return backgroundNinePatch;
		}

		public final TextureRegion getArrowRegion() {
			return arrowRegion;
		}

		public Style(BitmapFont regularFont, BitmapFont boldFont,
				TextureRegion backgroundNinePatchFor, TextureRegion arrowRegion) {
			super();
			this.regularFont = regularFont;
			this.boldFont = boldFont;
			this.backgroundNinePatch = backgroundNinePatchFor;
			this.arrowRegion = arrowRegion;

		}

		/**
		 * Equal when it is the same reference or when all four fields are equal by null-tolerant
		 * comparison.
		 */
		@Override
		public final boolean equals(Object other) {
			if (this != other) {
				if (other instanceof ToggleButton.Style) {
					ToggleButton.Style otherStyle = (ToggleButton.Style) other;
					if (Intrinsics.areEqual(regularFont, otherStyle.regularFont)
							&& Intrinsics.areEqual(boldFont, otherStyle.boldFont)
							&& Intrinsics.areEqual(backgroundNinePatch, otherStyle.backgroundNinePatch)
							&& Intrinsics.areEqual(arrowRegion, otherStyle.arrowRegion)) {
						return true;
					}
				}

				return false;
			} else {
				return true;
			}
		}

		@Override
		public final int hashCode() {
			BitmapFont font = regularFont;
			int regularHash = font != null ? font.hashCode() : 0;
			font = boldFont;
			int boldHash = font != null ? font.hashCode() : 0;
			TextureRegion region = backgroundNinePatch;
			int backgroundHash = region != null ? region.hashCode() : 0;
			region = arrowRegion;
			// Combines the four hashes with factor 31, with null fields counting as 0.
			return ((regularHash * 31 + boldHash) * 31 + backgroundHash) * 31 + (region != null ? region.hashCode() : 0);
		}

		@Override
		public final String toString() {
			return "Style(regularFont=" + regularFont + ", boldFont=" + boldFont + ", backgroundNinePatchFor="
					+ backgroundNinePatch + ", arrowRegion=" + arrowRegion + ")";
		}
	}
}
