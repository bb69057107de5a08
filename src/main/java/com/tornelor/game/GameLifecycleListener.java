/*
 * Two no-argument callbacks, one for creation and one for each resume.
 */
package com.tornelor.game;

/**
 * Callbacks fired by BaseGame after create and on each resume.
 */
public interface GameLifecycleListener {

    void onCreated();

    void onResumed();
}
