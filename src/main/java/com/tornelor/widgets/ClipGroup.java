/*
 * Draws a group's children clipped to the group's own rectangle. The stage turns the bounds into
 * screen scissors, and pending batch draws are flushed so they are not clipped. The children then
 * draw inside the pushed scissor, and are skipped when it has no area.
 */
package com.tornelor.widgets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

/** A {@link com.badlogic.gdx.scenes.scene2d.Group Group} that clips its children to its own bounds using the scissor stack. */
public class ClipGroup extends Group {

	private final Rectangle scissor = new Rectangle();
	private final Rectangle bounds = new Rectangle();

	public ClipGroup() {
		super();
	}

	@Override public void draw(final Batch batch, final float parentAlpha) {
		bounds.set(getX(), getY(), getWidth(), getHeight());
		getStage().calculateScissors(bounds, scissor);

		if (batch != null) {
			batch.flush();
		}

		if (ScissorStack.pushScissors(scissor)) {
			super.draw(batch, parentAlpha);

			if (batch != null) {
				batch.flush();
			}
			ScissorStack.popScissors();
		}
	}
}
