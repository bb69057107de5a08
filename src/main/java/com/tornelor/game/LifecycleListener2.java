package com.tornelor.game;

/**
 * Callbacks fired by BaseGame after create and on each resume.
 */
public interface LifecycleListener2 {

    void onCreated();

    void onResumed();
}
