/*
 * Writes tagged messages to Android's info log only while the static debugEnabled flag is true;
 * otherwise each call returns after its null checks.
 */
package com.tornelor.overlay;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class DebugLog {
 private static boolean debugEnabled = false;
  public static final DebugLog INSTANCE = new DebugLog();

  public static void log(String tag, String msg) {
    Intrinsics.checkParameterIsNotNull(tag, "tag");
    Intrinsics.checkParameterIsNotNull(msg, "msg");
    if (debugEnabled) {
      Log.i(tag, msg);
    }

  }

  private DebugLog() {
  }
}
