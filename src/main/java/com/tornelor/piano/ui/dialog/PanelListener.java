package com.tornelor.piano.ui.dialog;

/**
 * Listener interface for allowing an external class to interact
 * with the action buttons in the overlay panel.
 */
public interface PanelListener {

    /**
     * Called when the play button in the panel is clicked.
     */
    void onPlay();


    /**
     * Called when the remove button in the panel is clicked.
     */
    void onRemove();


    /**
     * Called when the share button in the panel is clicked.
     */
    void onShare();

}
