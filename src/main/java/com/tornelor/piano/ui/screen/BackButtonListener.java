/*
 * Treats any touch-down on the back arrow as a back request, passing it to the settings screen and
 * consuming the event.
 */
package com.tornelor.piano.ui.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class BackButtonListener extends InputListener {
	private final SettingsScreen screen;

	BackButtonListener(SettingsScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		screen.onBackKey();
		return true;
	}
}
