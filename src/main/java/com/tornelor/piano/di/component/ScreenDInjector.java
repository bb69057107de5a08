/*
 * Declares the injector for OnboardingScreen, created from an OnboardingScreenModule.
 */
package com.tornelor.piano.di.component;

import com.tornelor.piano.ui.screen.onboarding.OnboardingScreen;

public interface ScreenDInjector {
  void inject(OnboardingScreen onboardingScreen);
}
