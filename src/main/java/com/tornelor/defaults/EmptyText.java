/*
 * Singleton AdUnitProvider whose ad unit id is always the empty string.
 */
package com.tornelor.defaults;

import com.tornelor.ads.rewarded.AdUnitProvider;

public final class EmptyText implements AdUnitProvider {
  private final static String placeholder = null;

  public static final EmptyText INSTANCE = new EmptyText();

  /**
   * The private constructor keeps INSTANCE the only instance.
   */
  private EmptyText() {
  }

  @Override
  public String getAdUnitId() {
    return "";
  }
}
