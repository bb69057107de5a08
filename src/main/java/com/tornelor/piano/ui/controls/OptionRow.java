package com.tornelor.piano.ui.controls;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

/**
 * A horizontally mirrored row of icon buttons separated by dividers.
 */
public final class OptionRow extends Group {
	private OptionRowStyle style;
	private Image[] dividers;
	private Button[] buttons;
	private Image selector;
	private Image backdrop;

	/**
	 * @param style regions and listeners of the row
	 */
	public OptionRow(final OptionRowStyle style) {
		this.style = style;

		// iconRegions needs at least count + 1 entries, one per button; listeners must hold as
		// many, since layoutButtons indexes both by button.
		if (style.count >= style.iconRegions.length) {
			throw new IndexOutOfBoundsException();
		}

		// The icons are flipped in place, so regions shared with other code are mirrored there
		// too. Because the whole row is mirrored by scaleX -1, the flip makes them read the right
		// way round.
		for (TextureRegion region : style.iconRegions) {
			region.flip(true, false);
		}

		// There are count + 1 buttons with one divider between each pair.
		buttons = new Button[style.count + 1];
		dividers = new Image[style.count];
		backdrop = new Image(style.bodyRegion);
		selector = new Image(style.bodyRegion);
		selector.setOrigin(Align.center);
		selector.setScaleX(-1f);
		setHeight(selector.getHeight());
		layoutButtons();
		addActor(backdrop);
		addActor(selector);
		setScaleX(-1f);
	}

	private void layoutButtons() {
		for (int i = 0; i < buttons.length; i++) {
			final Button button = new Button(
				new TextureRegionDrawable(style.buttonUpRegion),
				new TextureRegionDrawable(style.buttonDownRegion)
			);
			buttons[i] = button;
			button.addListener(style.listeners[i]);

			// Buttons start half a button's width to the left of the backdrop's right edge and
			// continue one button width apart.
			float x = backdrop.getWidth() - button.getWidth() * 0.5f;
			final Image image = new Image(style.iconRegions[i]);
			image.setPosition(
				(button.getWidth() - image.getWidth()) * 0.5f, 
				button.getHeight() * 0.52f - image.getHeight() * 0.5f
			);

			button.addActor(image);
			button.setPosition(
				x + button.getWidth() * i,
				(getHeight() - button.getHeight()) * 0.5f
			);

			if (i < dividers.length) {
				final Image divider = dividers[i] = new Image(style.dividerRegion);
				divider.setPosition(
					backdrop.getWidth() + (button.getWidth() + divider.getWidth()) * i,
					(getHeight() - divider.getHeight()) * 0.5f
				);
			}
		}
	}

	/**
	 * Shows the buttons up to the given index and hides the rest.
	 *
	 * @param selected index of the last visible button
	 */
	public final void setSelected(int selected) {
		// The selector ends up centred on the last visible button. Dividers are shown only between
		// two visible buttons, so divider i needs button i + 1 to be visible too. A negative
		// selected hides every button.
		for (int i = 0; i <= style.count; ++i) {
			final Button button = buttons[i];

			if (i <= selected) {
				if (i < dividers.length) {
					if (i + 1 <= selected) {
						addActor(dividers[i]);
					} else {
						dividers[i].remove();
					}
				}
				addActor(button);
				selector.setX(button.getX() + button.getWidth() * 0.5f);
				// Keeps each button drawn above the backdrop and selector, which are added before
				// the buttons.
				button.toFront();
			} else {
				if (i < dividers.length) {
					dividers[i].remove();
				}
				button.remove();
			}
		}
	}

	/**
	 * OptionRowStyle
	 */
	public static final class OptionRowStyle {
		/**
		 * The number of buttons minus one
		 */
		public int count;

		/**
		 * Body image
		 */
		public TextureRegion bodyRegion;

		/**
		 * Divider image
		 */
		public TextureRegion dividerRegion;

		/**
		 * Button images
		 */
		public TextureRegion buttonUpRegion, buttonDownRegion;

		/**
		 * Button icons, flipped horizontally by the row
		 */
		public TextureRegion[] iconRegions;

		/**
		 * Click listeners, one per button
		 */
		public EventListener[] listeners;
	}
}
