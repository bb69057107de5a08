/*
 * Counter stored as an int in SharedPreferences under the counter's name; reading a key that is
 * not there gives 0.
 */
package com.bellatix.appinnit.promos.storage;

import android.content.SharedPreferences;

import java.lang.ref.WeakReference;

public final class PrefsCounter extends com.bellatix.appinnit.Counter {

    private String name;

    private WeakReference<SharedPreferences> reference;

    public PrefsCounter(SharedPreferences preferences, String prefsName) {
        reference = new WeakReference<>(preferences);
        this.name = prefsName;
    }

    /**
     * Throws IllegalStateException once the preferences object has been collected, after which
     * every read and write fails.
     */
    private SharedPreferences getPreferences() {
        SharedPreferences sharedPreferences = reference.get();
        if (sharedPreferences == null) {
            throw new IllegalStateException("can't find SharedPreferences instance");
        }
        return sharedPreferences;
    }

    @Override
    public final int getValue() {
        return getPreferences().getInt(name, 0);
    }

    @Override
    public final void setValue(int value) {
        // commit writes synchronously before returning.
        getPreferences().edit().putInt(name, value).commit();
    }
}
