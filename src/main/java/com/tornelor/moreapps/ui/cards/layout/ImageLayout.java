package com.tornelor.moreapps.ui.cards.layout;

import com.tornelor.viewports.AspectFitViewport;
import com.tornelor.moreapps.cards.MoreAppsScreen;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import kotlin.d.b.k;

public final class ImageLayout implements ViewportListener {
	private final MoreAppsScreen screen;

	public ImageLayout(MoreAppsScreen screen) {
		k.b(screen, "screen");
		this.screen = screen;
	}

	@Override
	public final void layout(AspectFitViewport viewport) {
		k.b(viewport, "viewport");
		// The back button is optional; a null image leaves the layout unchanged.
		Image image = screen.getBackButton();
		if (image != null) {
			// X is offset from half the bar height by 25, and the button is centred 70 units below
			// the world top.
			image.setPosition(viewport.getHalfScreenHeight() + 25.0f,
					viewport.getWorldHeight() - (70.0f - (image.getHeight() * 0.5f)));
		}
	}
}
