/*
 * Contract notified when a session starts and when the screen changes, receiving an
 * OnboardingListener.
 */
package com.tornelor.piano.contracts;

import com.tornelor.piano.ui.screen.onboarding.OnboardingListener;

public interface SessionListener {
    void onSessionStarted();

    void onScreenChanged(OnboardingListener onboardingListener);
}
