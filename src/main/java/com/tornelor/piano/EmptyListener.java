package com.tornelor.piano;

import com.tornelor.game.LifecycleListener2;

/**
 * Lifecycle listener that does nothing, for use where a listener is required.
 */
public class EmptyListener implements LifecycleListener2 {
    @Override
    public void onResumed() {
    }

    @Override
    public void onCreated() {
    }
}
