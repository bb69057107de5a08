/*
 * Chooses between two file handles, keeping the first unless it is null. The static orElse holds
 * the logic, and the shared INSTANCE exposes it as a two-argument Kotlin function whose invoke
 * casts both arguments to FileHandle, so an argument of another type fails with
 * ClassCastException.
 */
package com.tornelor.font;

import com.badlogic.gdx.files.FileHandle;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

@SuppressWarnings({"WeakerAccess", "Unused"})
final class FileHandleFallback extends Lambda implements Function2 {

  public static final FileHandleFallback INSTANCE =  new FileHandleFallback();

  @Override
  public Object invoke(Object p1, Object p2) {
    return orElse((FileHandle)p1, (FileHandle)p2);
  }

  FileHandleFallback() {
    super(2);
  }

  /** Returns the handle, or the fallback when the handle is null. */
  public static FileHandle orElse(FileHandle handle, FileHandle fallback) {
    return handle != null ? handle : fallback;
  }
}
