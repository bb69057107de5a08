/*
 * Contract for whether the mode selection overlay should hide its close button.
 */
package com.tornelor.piano.features;

public interface GameModeSelectionOverlayFeature {
    boolean isNeedToHideCloseButton();
}
