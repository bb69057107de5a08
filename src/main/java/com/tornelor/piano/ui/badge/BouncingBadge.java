package com.tornelor.piano.ui.badge;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

/**
 * BouncingBadge - A badge with an icon and a label that
 * periodically bounces down and back up with a small wobble.
 */
public final class BouncingBadge extends Group {
	/**
	 * @param background nine-patch source stretched behind the icon and label
	 * @param icon image shown left of the label
	 * @param label text of the badge
	 */
	public BouncingBadge(final TextureRegion background, final TextureRegion icon, final Label label) {
		final Image image = new Image(icon);
		// Only the left edge of the background stretches by 21 pixels, so widening the backdrop
		// keeps the right side intact.
		final Image backdrop = new Image(new NinePatch(background, 21, 0, 0, 0));
		final float height = backdrop.getHeight();

		label.setAlignment(Align.left);
		label.setFontScale(0.45f);
		image.setPosition(image.getWidth() * 0.8f,
			(height - image.getHeight()) * 0.5f
		);

		label.setPosition(image.getX() + image.getWidth() * 1.6f,
			(height - label.getHeight()) * 0.5f + 2f
		);

		final float width = label.getX()
			 + label.getPrefWidth()
			 + height * 0.2f
		;

		// The backdrop is drawn 10% wider than the group, so it extends past the group's own size.
		backdrop.setWidth(width * 1.1f);
		setSize(width, backdrop.getHeight());
		
		addActor(backdrop);
		addActor(image);
		addActor(label);

		setOrigin(Align.center);
		// Every 2 seconds the badge drops by half its height and comes back, 0.3 seconds each way,
		// rocking 10 degrees out and back on each leg so the net rotation stays zero.
		addAction(
			forever(
				delay(2f,
					sequence(
						parallel(
							Actions.moveBy(0f, -getHeight() * 0.5f, 0.3f),
							sequence(
								Actions.rotateBy(10f, 0.15f),
								Actions.rotateBy(-10f, 0.15f)
							)
						),
						parallel(
							Actions.moveBy(0f, getHeight() * 0.5f, 0.3f),
							sequence(
								Actions.rotateBy(-10f, 0.15f),
								Actions.rotateBy(10f, 0.15f)
							)
						)
					)
				)
			)
		);
	}

	/**
	 * The hit area reaches half a width to the left and a full height above and below the group,
	 * so touches still land while the badge moves.
	 */
	@Override
	public Actor hit(final float x, final float y, final boolean touchable) {
		return (x > -getWidth() * 0.5f
		 && x < getWidth()
		 && y > -getHeight()
		 && y < getHeight() * 2f ? this : null);
	}
}
