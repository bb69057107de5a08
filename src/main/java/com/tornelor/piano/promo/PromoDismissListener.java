/*
 * Single-method callback interface for reacting when a promo is dismissed.
 */
package com.tornelor.piano.promo;

public interface PromoDismissListener {

    void onPromoDismissed();
}
