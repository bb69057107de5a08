/*
 * Lays out count dot images in a row, 16 units apart, and stores one extra hidden mark image after
 * them. Highlighting an index shows the mark, brings it in front of the dots and moves it to that
 * dot's x.
 */
package com.tornelor.widgets;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public final class StepIndicator extends Group {

	private int count;
	private Image[] dots;

	public StepIndicator(final int count, final TextureRegion markRegion, final TextureRegion dotRegion) {
		this.count = count;
		this.dots = new Image[count + 1]; // extra image for mark

		final Image mark = new Image(markRegion);
		final float markWidth = mark.getWidth();
		this.setHeight(mark.getHeight());
		// Uses the mark's width. For example, three marks 20 wide give a width of 3*20 + 2*16 =
		// 92.
		this.setWidth(count * markWidth + (count - 1) * 16);

		mark.setVisible(false);
		this.addActor(mark);
		dots[count] = mark;

		for (int i = 0; i < count; ++i) {
			final Image dot = new Image(dotRegion);
			dot.setX(i * (markWidth + 16));
			this.dots[i] = dot;
			this.addActor(dot);
		}
	}

	public final void highlightIndex(final int index) {
		if (index > count) {
			return; // do not do anything
		}

		final Image mark = dots[count]; // the mark stays hidden until an index has been highlighted
		mark.setVisible(true);
		mark.toFront();
		mark.setX(dots[index].getX());
	}
}
