/*
 * Creates one injector per screen type from that screen's own module; the implementation returns a
 * fresh injector on each call, so screen-level objects are shared within one injector but not
 * between calls.
 */
package com.tornelor.piano.di.component;

import com.tornelor.piano.di.module.ConfigScreenModule;
import com.tornelor.piano.di.module.FunModeScreenModule;
import com.tornelor.piano.di.module.GameScreenModule;
import com.tornelor.piano.di.module.OnboardingScreenModule;
import com.tornelor.piano.di.module.ScreenModule;

public interface ScreenInjectorFactory {
  ScreenAInjector createScreenAInjector(ScreenModule module);

  ScreenCInjector createScreenCInjector(GameScreenModule module);

  ScreenDInjector createScreenDInjector(OnboardingScreenModule module);

  ScreenEInjector createScreenEInjector(FunModeScreenModule module);

  ScreenFInjector createScreenFInjector(ConfigScreenModule module);
}
