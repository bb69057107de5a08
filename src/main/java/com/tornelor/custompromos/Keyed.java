/*
 * Contract for objects that expose a string key identifying them.
 */
package com.tornelor.custompromos;

public interface Keyed {
  String getKey();
}
