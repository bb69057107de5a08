/*
 * Signature control that writes every toggle into settings through setTutorialShown and every
 * language choice through setTheme. Only toggles after the first are logged, as Signature_on or
 * Signature_off; the first call restores the stored state.
 */
package com.tornelor.piano.ui.screen;

import com.tornelor.piano.feedback.KeyRow;
import com.tornelor.piano.ui.components.settings.SignatureToggle;

final class SignatureToggleListener extends SignatureToggle {
	private final SettingsScreen screen;
	boolean firstChange = true;

	public SignatureToggleListener(SettingsScreen screen, Style style) {
		super(style);
		this.screen = screen;
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		screen.settings.setTutorialShown(checked);
		if (firstChange) {
			firstChange = false;
			return;
		}
		screen.tracker.trackEvent("Signature_" + (checked ? "on" : "off"));
	}

	@Override
	public void setNoteLang(KeyRow.NoteLang note) {
		super.setNoteLang(note);
		screen.settings.setTheme(note);
	}
}
