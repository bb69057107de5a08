/*
 * Game lifecycle listener whose resume and create callbacks both do nothing.
 */
package com.tornelor.piano;

import com.tornelor.game.GameLifecycleListener;

public class EmptyListener implements GameLifecycleListener {
    @Override
    public void onResumed() {
    }

    @Override
    public void onCreated() {
    }
}
