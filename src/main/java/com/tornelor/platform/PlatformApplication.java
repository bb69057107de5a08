/*
 * The application side that takes game tasks and runs them on the platform's UI thread.
 */
package com.tornelor.platform;

/**
 * The game's application when it can run tasks on the platform's UI thread.
 */
public interface PlatformApplication {
    void post(PlatformTask task);
}
