package com.tornelor.piano.ui.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class MoreAppsClickListener extends ClickListener {
	private final SettingsScreen screen;

	MoreAppsClickListener(SettingsScreen screen) {
		this.screen = screen;
	}

	/**
	 * Empty handler: a tap on the button does nothing besides being consumed.
	 */
	@Override
	public void clicked(InputEvent event, float x, float y) {
	}
}
