/*
 * Navigation events an onboarding page reports: a step change with its index, previous, next, skip
 * and finish.
 */
package com.tornelor.piano.ui.screen.onboarding;

public interface ScreenCallbacks {

	public abstract void onStepChanged(int step);

	public abstract void onPrevious();

	public abstract void onNext();

	public abstract void onSkip();

	public abstract void onFinish();

}
