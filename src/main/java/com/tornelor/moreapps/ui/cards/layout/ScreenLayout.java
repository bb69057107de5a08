/*
 * Viewport listener that lays out the screen's title, back button, card carousel and step
 * indicator, using the viewport's half screen height, named blackBarHeight, as an offset. Each
 * widget is optional and skipped when the screen returns null for it. The carousel is placed
 * before the indicator because the indicator's y is computed from the carousel's y.
 */
package com.tornelor.moreapps.ui.cards.layout;

import com.tornelor.viewports.AspectFitViewport;
import com.tornelor.widgets.StepIndicator;
import com.tornelor.moreapps.ui.cards.BaseMoreAppsScreen;
import com.tornelor.moreapps.cards.carousel.AppCard;
import com.tornelor.moreapps.cards.carousel.CardCarousel;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import kotlin.jvm.internal.Intrinsics;

public final class ScreenLayout implements ViewportListener {
	private final BaseMoreAppsScreen screen;

	public ScreenLayout(BaseMoreAppsScreen screen) {
		Intrinsics.checkParameterIsNotNull(screen, "screen");
		this.screen = screen;
	}

	@Override
	public final void layout(AspectFitViewport viewport) {
		Intrinsics.checkParameterIsNotNull(viewport, "viewport");
		float screenWidth = viewport.getWorldWidth();
		float screenHeight = viewport.getWorldHeight();
		float blackBarHeight = viewport.getHalfScreenHeight();

		// Adjust title label position
		Label label = screen.getTitleLabel();
		if (label != null) {
			// The title is centred horizontally on its preferred width; for example, a world width
			// of 800 and a preferred width of 200 give x = 300.
			label.setPosition(
					(screenWidth - label.getPrefWidth()) * 0.5f,
					(screenHeight - ((label.getPrefHeight() * 0.5f) + 35.0f)) - blackBarHeight
			);
		}

		// Adjust back button position
		Image backButton = screen.getBackButton();
		if (backButton != null) {
			// Same vertical rule as the title: 70 below the top plus half the button height, then
			// shifted down by blackBarHeight.
			backButton.setPosition(
					25.0f,
					screenHeight - (70.0f - (backButton.getHeight() * 0.5f)) - blackBarHeight
			);
		}

		// Adjust app list card size and position
		CardCarousel cardCarousel = screen.getAppList();
		if (cardCarousel != null) {
			cardCarousel.setPosition(screen.getCardPosition().x, screen.getCardPosition().y);
			for (AppCard card : cardCarousel.getCards()) {
				// Only the height changes: each card keeps its width and gets the screen's card
				// height minus half of blackBarHeight.
				card.setSize(card.getWidth(), screen.getCardSize().y - (blackBarHeight * 0.5f));
			}
		}

		// Adjust indicator position
		StepIndicator stepIndicator = screen.getIndicator();
		if (stepIndicator != null) {
			CardCarousel cardCarousel2 = screen.getAppList();
			if (cardCarousel2 != null) {
				// Example: a carousel y of 100, an indicator height of 20 and an offset of 40 give
				// (100 − 20 + 40) × 0.5 = 60.
				stepIndicator.setPosition(
						stepIndicator.getX(),
						(cardCarousel2.getY() - stepIndicator.getHeight() + blackBarHeight) * 0.5f
				);
			}
		}
	}
}
