/*
 * Viewport listener that places only the screen's back button. x is the viewport's half screen
 * height plus 25, and y is the world height minus 70 plus half the button height. For example, a
 * world height of 400 and a button 40 high give y = 400 − 70 + 20 = 350.
 */
package com.tornelor.moreapps.ui.cards.layout;

import com.tornelor.viewports.AspectFitViewport;
import com.tornelor.moreapps.ui.cards.BaseMoreAppsScreen;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import kotlin.jvm.internal.Intrinsics;

public final class ImageLayout implements ViewportListener {
	private final BaseMoreAppsScreen screen;

	public ImageLayout(BaseMoreAppsScreen screen) {
		Intrinsics.checkParameterIsNotNull(screen, "screen");
		this.screen = screen;
	}

	@Override
	public final void layout(AspectFitViewport viewport) {
		Intrinsics.checkParameterIsNotNull(viewport, "viewport");
		Image image = screen.getBackButton();
		if (image != null) {
			image.setPosition(viewport.getHalfScreenHeight() + 25.0f,
					viewport.getWorldHeight() - (70.0f - (image.getHeight() * 0.5f)));
		}
	}
}
