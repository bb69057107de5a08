/*
 * Callbacks fired when an onboarding view becomes shown or hidden.
 */
package com.tornelor.piano.ui.screen.onboarding;

public interface OnboardingListener {

	public abstract void onShown();

	public abstract void onHidden();
}
