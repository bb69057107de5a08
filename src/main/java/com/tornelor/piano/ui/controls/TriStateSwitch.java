package com.tornelor.piano.ui.controls;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

/**
 * An animated 3 state switch. Notifies its listener whenever a position is selected.
 */
public final class TriStateSwitch extends Group {
	static final Interpolation rotateEase = Interpolation.sineOut;
	private final Image body, needle, knob;
	private int position = SwitchPosition.UP;
	/**
	 * This single vector is reused and returned by knobPositionFor, so the returned value changes
	 * on the next call.
	 */
	private final Vector2 knobPosition = Vector2.Zero.cpy();
	private SwitchListener listener; 

	/**
	 * Creates a TriStateSwitch
	 * 
	 * @param style drawables and labels of the switch
	 */
	public TriStateSwitch(final SwitchStyle style) {
		body = new Image(style.bodyDrawable);
		// The needle field holds the knob drawable and the knob field holds the needle drawable,
		// matching the style's field comments: the needle rotates and the knob moves.
		needle = new Image(style.knobDrawable);
		knob = new Image(style.needleDrawable);
		final Label leftLabel = style.leftLabel;
		final Label centerLabel = style.centerLabel;
		final Label rightLabel = style.rightLabel;

		needle.setPosition(0, 18f);
		needle.setOrigin(
			needle.getWidth() * 0.5f,
			needle.getHeight() * 0.5f
		);
		needle.setTouchable(Touchable.disabled);

		leftLabel.setAlignment(Align.right);
		centerLabel.setAlignment(Align.right);
		rightLabel.setAlignment(Align.right);
		leftLabel.setWrap(true);
		centerLabel.setWrap(true);
		rightLabel.setWrap(true);
		// Each label is capped at 250 wide and right-aligned so its right edge sits at x 40, or at
		// -20 for the centre label.
		leftLabel.setWidth(Math.min(250f, leftLabel.getWidth()));
		centerLabel.setWidth(Math.min(250f, centerLabel.getWidth()));
		rightLabel.setWidth(Math.min(250f, rightLabel.getWidth()));
		leftLabel.setPosition(40f - leftLabel.getWidth(), 240f);
		centerLabel.setPosition(-20f - centerLabel.getWidth(), 120f);
		rightLabel.setPosition(40f - rightLabel.getWidth(), 0f);

		leftLabel.addListener(new ClickListener() {
			@Override
			public void clicked(final InputEvent event, final float x, final float y) {
				select(SwitchPosition.UP);
			}
		});

		centerLabel.addListener(new ClickListener() {
			@Override
			public void clicked(final InputEvent event, final float x, final float y) {
				select(SwitchPosition.MIDDLE);
			}
		});

		rightLabel.addListener(new ClickListener() {
			@Override
			public void clicked(final InputEvent event, final float x, final float y) {
				select(SwitchPosition.DOWN);
			}
		});

		body.addListener(new ClickListener() {
			@Override
			public void clicked(final InputEvent event, final float x, final float y) {
				// The left half of the body picks a position by height, top third UP, middle third
				// MIDDLE, bottom third DOWN. The right half steps to the next position.
				if (x < body.getX() + body.getWidth() * 0.5f) {
					if (y > body.getY() + body.getHeight() * 0.66f) {
						select(SwitchPosition.UP);
					} else 
					if (y > body.getY() + body.getHeight() * 0.33f) {
						select(SwitchPosition.MIDDLE);
					} else {
						select(SwitchPosition.DOWN);
					}
				} else {
					cycle();
				}
			}
		});
	
		addActor(body);
		addActor(needle);
		addActor(leftLabel);
		addActor(centerLabel);
		addActor(rightLabel);
		addActor(knob);
		// Placing the switch at UP also notifies the listener, but no listener is set yet inside
		// the constructor.
		select(SwitchPosition.UP);
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.Actor#getWidth()
	 */
	@Override
	public float getWidth() {
		return body.getWidth();
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.Actor#getHeight()
	 */
	@Override
	public float getHeight() {
		return body.getHeight();
	}

	/**
	 * Cycle to next state
	 */
	public final void cycle() {
		if (SwitchPosition.UP == position) {
			select(SwitchPosition.MIDDLE);
		} else
		if (SwitchPosition.MIDDLE == position) {
			select(SwitchPosition.DOWN);
		} else {
			select(SwitchPosition.UP);
		}
	}

	/**
	 * Return the current position
	 * 
	 * @return Returns one of the SwitchPosition values
	 */
	public final int getPosition() {
		return position;
	}

	/**
	 * Selects the provided position
	 * 
	 * @param p Any one of the UP, MIDDLE or DOWN positions.
	 */
	public final void select(final int p) {
		// The delay must be computed before position is updated, because it measures the distance
		// from the old position.
		final float rotation = angleOf(p);
		final float delay = animationDelay(p);
		final Vector2 kp = knobPositionFor(p);
		needle.clearActions();
		needle.addAction(Actions.rotateTo(rotation, delay, rotateEase));
		knob.setPosition(kp.x, kp.y);
		position = p;
		if (listener != null) {
			// The listener is called on every select, including one for the position already set.
			listener.onSelected(p);
		}
	}

	// rotation duration grows with the distance from the current position
	private float animationDelay(final int p) { return Math.abs((p - 1) - (position - 1)) * 0.12f; }
	/**
	 * UP, MIDDLE and DOWN give 30, 90 and 150 degrees.
	 */
	private static float angleOf(final int p) { return (p - 1) * 60 + 30; }

	// return knob position for the given switch position
	private Vector2 knobPositionFor(final int p) {

		if (SwitchPosition.UP == p) {
			knobPosition.set(48, 190);
		} else
		if (SwitchPosition.MIDDLE == p) {
			knobPosition.set(0, 110);
		} else {
			knobPosition.set(48f, 32f);
		}
		return knobPosition;
	}

	/**
	 * Sets the listener
	 * 
	 * @param listener notified on every selection
	 */
	public final void setListener(final SwitchListener listener) {
		this.listener = listener;
	}

	/**
	 * SwitchPosition
	 */
	public static final class SwitchPosition {
		/**
		 * The values are 1 to 3, as angleOf and animationDelay assume; any other value is placed
		 * like DOWN.
		 */
		public static final int UP = 1;
		public static final int MIDDLE = 2;
		public static final int DOWN = 3;
		private static final int[] VALUES = new int[] {UP, MIDDLE, DOWN};
		/**
		 * @return a copy of all positions
		 */
		public static int[] copyValues() { return VALUES.clone(); }

		protected SwitchPosition() {}
	}

	/**
	 * SwitchStyle
	 */
	public static final class SwitchStyle {
		/**
		 * Switch body
		 */
		public Drawable bodyDrawable;

		/**
		 * Image rotated towards the selected position
		 */
		public Drawable knobDrawable;

		/**
		 * Image moved next to the selected position
		 */
		public Drawable needleDrawable;

		/**
		 * UP position label
		 */
		public Label leftLabel;

		/**
		 * Middle position label
		 */
		public Label centerLabel;

		/**
		 * DOWN position label
		 */
		public Label rightLabel;
	}

	/**
	 * SwitchListener
	 */
	public interface SwitchListener {
		void onSelected(int position);
	}
}
