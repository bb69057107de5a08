/*
 * Sustain switch that writes every checked state to settings through setMuted and logs
 * Sustain_lock or Sustain_unlock for each change after the first, which restores the stored state.
 */
package com.tornelor.piano.ui.screen;

import com.tornelor.piano.ui.components.settings.ToggleSwitch;

final class SustainToggleListener extends ToggleSwitch {
	private final SettingsScreen screen;
	boolean firstChange = true;

	SustainToggleListener(SettingsScreen screen, Style style) {
		super(style);
		this.screen = screen;
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		screen.settings.setMuted(checked);
		if (firstChange) {
			firstChange = false;
			return;
		}
		screen.tracker.trackEvent("Sustain_" + (checked ? "lock" : "unlock"));
	}
}
