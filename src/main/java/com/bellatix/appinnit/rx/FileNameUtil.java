package com.bellatix.appinnit.rx;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class FileNameUtil {

  /* Return the base file name with neither any leading path nor any extension. */
  public static final String baseName(String path) {
    Intrinsics.checkParameterIsNotNull(path, "path");

    // Keeps the text after the last slash, or the whole path if there is none.
    String slashless = StringsKt.substringAfterLast(path, "/", path);
    // Keeps the text before the first remaining dot, so "a/b.tar.gz" gives "b".
    String dotless = StringsKt.substringBefore(slashless, ".", slashless);
    return dotless;
  }
}
