/*
 * Coroutine dispatcher for the libGDX application thread: work already on the captured thread runs
 * inline, and other work is posted through postRunnable. captureMainThread must run on that thread
 * before the first dispatch check, or isDispatchNeeded throws.
 */
package com.tornelor.piano.util;

import com.badlogic.gdx.Gdx;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineDispatcher;

public final class GdxDispatcher extends CoroutineDispatcher {
  public static final GdxDispatcher INSTANCE = new GdxDispatcher();
  /**
   * Static, written by captureMainThread and read by isDispatchNeeded.
   */
  private static Thread mainThread;

  @Override
  public final void dispatch(CoroutineContext context, Runnable block) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(block, "block");
    Gdx.app.postRunnable(block);
  }

  public static final void captureMainThread() {
    Thread thread = Thread.currentThread();
    Intrinsics.checkExpressionValueIsNotNull(thread, "Thread.currentThread()");
    mainThread = thread;
  }

  @Override
  public final boolean isDispatchNeeded(CoroutineContext context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Thread thread = Thread.currentThread();
    Thread captured = mainThread;
    if (captured == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mainThread");
    }
    return !Intrinsics.areEqual(thread, captured);
  }

  private GdxDispatcher() {
  }
}
