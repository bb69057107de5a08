/*
 * Contract for showing a text message and dismissing it again.
 */
package com.tornelor.piano.contracts;

public interface Notifier {
    void show(String message);

    void dismiss();
}
