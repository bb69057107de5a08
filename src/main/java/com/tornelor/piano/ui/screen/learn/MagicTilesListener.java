/*
 * Receives key highlight and reset events for the on-screen keyboard.
 */
package com.tornelor.piano.ui.screen.learn;

public interface MagicTilesListener {

    void onKeyHighlight(int keyCode);

    void onKeysReset();

}
