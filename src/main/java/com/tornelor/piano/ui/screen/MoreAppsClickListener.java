/*
 * Click handler for the more-apps button that asks the game's screen manager to go to the
 * more-apps route; the settings screen is used only to reach the game.
 */
package com.tornelor.piano.ui.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.tornelor.piano.PianoGame;
import com.tornelor.piano.navigation.ScreenRoute;

final class MoreAppsClickListener extends ClickListener {
	private final SettingsScreen screen;

	MoreAppsClickListener(SettingsScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		((PianoGame) screen.getGame()).gameScreenManager.goTo(ScreenRoute.MORE_APPS);
	}
}
