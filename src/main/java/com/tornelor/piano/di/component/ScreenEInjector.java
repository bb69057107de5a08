/*
 * Declares the injector for MainScreen, created from a FunModeScreenModule.
 */
package com.tornelor.piano.di.component;

import com.tornelor.piano.ui.screen.mode.MainScreen;

public interface ScreenEInjector {
  void inject(MainScreen mainScreen);
}
