/*
 * Keyboard layout selector that writes each chosen index into the settings store through setBpm
 * and logs keyboard analytics for every change after the first.
 */
package com.tornelor.piano.ui.screen;

import com.tornelor.piano.analytics.AnalyticsEventsKt;
import com.tornelor.piano.ui.components.settings.KeyboardToggle;

final class KeyboardSwitchListener extends KeyboardToggle {
	private final SettingsScreen screen;
	boolean firstChange = true;
	KeyboardSwitchListener(SettingsScreen screen, Style style) {
		super(style);
		this.screen = screen;
	}

	@Override
	public void setSelectedIndex(int index) {
		super.setSelectedIndex(index);
		screen.settings.setBpm(index);
		// The first call, made when setupStage restores the saved index, is not logged.
		if (firstChange ) {
			firstChange = false;
			return;
		}
		AnalyticsEventsKt.logKeyboard(screen.tracker, index);
	}
}
