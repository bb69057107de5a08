/*
 * Contract for a string value store with get, set and clear-by-key calls.
 */
package com.tornelor.piano.contracts;

public interface StringStore {
    String getValue();

    void clearValue(String key);

    void setValue(String number, String string);
}
