/*
 * Declares the injector for CompleteScreen, created from a ScreenModule.
 */
package com.tornelor.piano.di.component;

import com.tornelor.piano.ui.screen.complete.CompleteScreen;

public interface ScreenAInjector {
    void inject(CompleteScreen settingsScreen);
}
