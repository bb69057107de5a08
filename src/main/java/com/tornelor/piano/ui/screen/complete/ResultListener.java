/*
 * Callbacks for when the result screen is shown and when it is hidden.
 */
package com.tornelor.piano.ui.screen.complete;

public interface ResultListener {
    void onScreenShown();
    void onScreenHidden();
}
