/*
 * Wraps a Kotlin no-argument function as a Runnable that invokes it and throws if it returns null,
 * for posting to libGDX.
 */
package com.tornelor.piano.ui.screen.play;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

final class ActionRunnable implements Runnable {

  private final Function0 action;

  ActionRunnable(Function0 function0) {
    super();
    this.action = function0;
  }

  @Override
  public final void run() {
    Intrinsics.checkExpressionValueIsNotNull(this.action.invoke(), "invoke(...)");
  }
}
