/*
 * Checked exception with a fixed message saying ConfigManager is not yet initialized.
 */
package com.bellatix.appinnit.exceptions;

public class NotInitializedException extends Exception {
    public NotInitializedException() {
        super("ConfigManager has not initialized yet");
    }
}
