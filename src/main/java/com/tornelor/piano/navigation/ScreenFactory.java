package com.tornelor.piano.navigation;

import com.badlogic.gdx.Screen;

/**
 * Builds the libGDX screen shown when navigating between two routes.
 */
public interface ScreenFactory {

      Screen createScreen(ScreenRoute from, ScreenRoute to);

      final class ScreenFactoryDefaults {
          // Delegates to createScreen; the extra argument, the mask and the marker are not used.
          public static Screen createScreen(ScreenFactory factory, ScreenRoute from, ScreenRoute to, kotlin.jvm.functions.Function0 block, int mask, Object o) {
              return factory.createScreen(from, to);
          }
      }
  }
