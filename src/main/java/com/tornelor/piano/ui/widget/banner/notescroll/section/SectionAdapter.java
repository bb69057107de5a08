/*
 * A listener base class for slide-out panels whose methods all do nothing, so a subclass overrides
 * only the events it needs.
 */
package com.tornelor.piano.ui.widget.banner.notescroll.section;

/**
 * Listener of a slide-out panel; every event does nothing unless overridden.
 */
public class SectionAdapter {
    /**
     * SlidePanel passes true here, on first activation and each time a slide comes to rest.
     */
    public void onEnabledChanged(boolean enabled) {
    }

    public void onSelected() {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    public void onDeselected() {
    }
}
