/*
 * Contract for a navigation host: route to screens, step back when possible, toggle visibility and
 * take split-screen data as its listener.
 */
package com.tornelor.piano.navigation;

import com.tornelor.piano.ui.screen.splitscreen.SplitScreenData;

public interface NavigationHost {

      void navigate(ScreenRoute route);

      boolean canGoBack();

      void goBack();

      boolean isShowing();

      void show();

      void hide();

      void setListener(SplitScreenData splitScreenData);
  }
