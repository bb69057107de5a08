/*
 * Declares the injector for PremiumScreen, created from a ConfigScreenModule.
 */
package com.tornelor.piano.di.component;

import com.tornelor.piano.ui.screen.premium.PremiumScreen;

public interface ScreenFInjector {
  void inject(PremiumScreen purchaseScreen);
}
