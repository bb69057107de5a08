package com.bellatix.appinnit.rx;

import kotlin.d.b.k;
import kotlin.h.g;

public final class FileNameUtil {

  /* Return the base file name with neither any leading path nor any extension. */
  public static final String baseName(String path) {
    k.b(path, "path");

    // Keeps the text after the last slash, or the whole path if there is none.
    String slashless = g.c(path, "/", (String) null, 2);
    // Keeps the text before the first remaining dot, so "a/b.tar.gz" gives "b".
    String dotless = g.b(slashless, ".", (String) null, 2);
    return dotless;
  }
}
