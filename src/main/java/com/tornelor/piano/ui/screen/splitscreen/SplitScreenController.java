/*
 * Contract for showing, hiding, pausing and resuming a split screen that also takes the listener's
 * events.
 */
package com.tornelor.piano.ui.screen.splitscreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface SplitScreenController extends SplitScreenListener {
   void show(SplitScreenData data, Function0<Unit> callback);

   boolean isVisible();

   void hide();

   void pause();

   void resume();
}
