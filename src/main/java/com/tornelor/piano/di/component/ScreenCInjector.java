/*
 * Declares the injector for MagicTilesScreen, created from a GameScreenModule.
 */
package com.tornelor.piano.di.component;

import com.tornelor.piano.ui.screen.learn.MagicTilesScreen;

public interface ScreenCInjector {
  void inject(MagicTilesScreen magicTilesScreen);
}
