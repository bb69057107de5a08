/*
 * Minimal key-based store: read an int by key, or remove a key.
 */
package com.tornelor.piano;

public interface PreferenceStore {
    int getInt(String key);

    void remove(String key);
}
