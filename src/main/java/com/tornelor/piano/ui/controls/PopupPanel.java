package com.tornelor.piano.ui.controls;

import com.tornelor.widgets.ShadowLabel;
import com.tornelor.piano.ui.controls.TriStateSwitch.SwitchListener;
import com.tornelor.piano.ui.controls.TriStateSwitch.SwitchPosition;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * A PopupPanel shows content that follows the position of a
 * TriStateSwitch. In the down position the content can be clicked
 * to expand it; clicking the overlay image shrinks it back.
 */
public class PopupPanel extends Group implements SwitchListener {
	static final Interpolation sineEase = Interpolation.sineOut;
	private final PopupContent content;
	private final Image overlay;
	private PopupListener listener;
	private final float offset;

	/**
	 * @param style drawables and font of the panel
	 * @param offset horizontal offset used when expanding the content
	 */
	@SuppressWarnings("synthetic-access")
	public PopupPanel(final PopupStyle style, final float offset) {
		final PopupContent content = new PopupContent(style);
		final Image background = new Image(style.dimDrawable);
		final Image overlay = new Image(style.iconDrawable);

		background.setPosition(-20f, -22f);
		background.setSize(300f, 390f);
		addActor(background);
		content.addListener(new ClickListener() {
			@Override
			public void clicked(final InputEvent event, final float x, final float y) {
				// Only the DOWN position sets selected, so clicks in the other positions do
				// nothing.
				if (content.selected) {
					PopupPanel.this.content.setTouchable(Touchable.disabled);
					// The body grows to 480 by 640 and moves left by offset plus 38 and down by
					// the panel's own y, which places it at the parent's origin.
					PopupPanel.this.content.moveAndSize(480f, 640f, -offset - 38f, -getY());
					PopupPanel.this.overlay.clearActions();
					// The overlay fades in 0.2 seconds after the expansion starts, matching the
					// 0.2 second resize.
					PopupPanel.this.overlay.addAction(Actions.delay(0.2f,Actions.fadeIn(.2f, sineEase)));
					if (listener != null) {
						listener.onDismissed();
					}
				}
			}
		});
		addActor(content);
		addActor(overlay);
		overlay.setPosition(-offset + 378f, 398f);
		overlay.getColor().a = 0f;
		overlay.addListener(new ClickListener() {
			@Override
			public void clicked(final InputEvent event, final float x, final float y) {
				reset();
			}
		});

		this.content = content;
		this.overlay = overlay;
		this.offset = offset;
	}

	/**
	 * Restores the 260 by 346 size from PopupContent, hides the overlay at once, and makes the
	 * content clickable again.
	 */
	private void reset() {
		content.setTouchable(Touchable.enabled);
		content.moveAndSize(260f, 346f, 0f, 0f);
		overlay.clearActions();
		overlay.getColor().a = 0f;
		if (listener != null) {
			listener.onReset();
		}
	}

	@Override
	public void onSelected(final int position) {
		// UP and MIDDLE also shrink any expanded content; DOWN leaves its size as it is.
		if (SwitchPosition.UP == position) {
			reset();
			content.body.setDrawable(content.defaultDrawable);
			content.icon.setVisible(true);
			content.label.setVisible(true);
			content.label.setText(".MP3");
			content.selected = false;
		} else
		if (SwitchPosition.MIDDLE == position) {
			reset();
			content.body.setDrawable(content.defaultDrawable);
			content.icon.setVisible(true);
			content.label.setVisible(true);
			content.label.setText(".MIDI");
			content.selected = false;
		} else
		if (SwitchPosition.DOWN == position) {

			// A null active drawable keeps the default body in the DOWN position.
			if (content.activeDrawable != null) {
				content.body.setDrawable(content.activeDrawable);
			}
			content.icon.setVisible(false);
			content.label.setVisible(false);
			content.selected = true;
		}
	}

	/**
	 * @param listener notified when the content expands or is reset
	 */
	public final void setListener(final PopupListener listener) {
		this.listener = listener;
	}

	/**
	 * @return the content group
	 */
	public final Group getContent() {
		return content;
	}

	/**
	 * PopupStyle
	 */
	public static final class PopupStyle {
		/**
		 * Font
		 */
		public BitmapFont font;
		/**
		 * Body drawable shown in the down position
		 */
		public Drawable bodyDrawable;
		/**
		 * Default body drawable
		 */
		public Drawable altBodyDrawable;
		/**
		 * Overlay image shown while the content is expanded
		 */
		public Drawable iconDrawable;
		/**
		 * Icon shown on the content body
		 */
		public Drawable altIconDrawable;
		/**
		 * Dim Drawable
		 */
		public Drawable dimDrawable;
	}

	/**
	 * PopupContent
	 */
	static final class PopupContent extends Group {
		Image body, icon;
		ShadowLabel label;
		Drawable defaultDrawable, activeDrawable;
		boolean selected;

		PopupContent(final PopupStyle style) {
			body = new Image(style.altBodyDrawable);
			icon = new Image(style.altIconDrawable);
			label = new ShadowLabel(".MP3", new ShadowLabel.ShadowLabelStyle(
				style.font, Color.valueOf("f0efec")));

			body.setSize(260f, 346f);
			icon.setPosition(
				(body.getWidth() - icon.getWidth()) * 0.5f,
				(body.getHeight() - icon.getHeight()) * 0.5f
			);

			label.setPosition(
				icon.getX() + 16f,
				icon.getY() + 43f
			);

			addActor(body);
			addActor(icon);
			addActor(label);
			defaultDrawable = style.altBodyDrawable;
			activeDrawable = style.bodyDrawable;
		}

		/**
		 * Any running resize is cleared first, so a new call replaces the old target instead of
		 * adding to it.
		 */
		final void moveAndSize(final float width, final float height, final float x, final float y) {
			body.clearActions();
			body.addAction(
				Actions.parallel(
					Actions.moveTo(x, y, 0.2f, sineEase),
					Actions.sizeTo(width, height, 0.2f, sineEase)
				)
			);
		}
	}

	/**
	 * PopupListener
	 */
	public interface PopupListener {
		/**
		 * Called when the content returns to its normal size.
		 */
		void onReset();

		/**
		 * Called when the content starts expanding.
		 */
		void onDismissed();
	}
}
