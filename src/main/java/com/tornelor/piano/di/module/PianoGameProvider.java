/*
 * Dagger factory that asks the stored AppModule instance for its SettingsStore through
 * createPreferences and rejects a null result with NullPointerException.
 */
package com.tornelor.piano.di.module;

import com.tornelor.piano.SettingsStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PianoGameProvider implements Factory<SettingsStore> {

    private final AppModule module;

    public PianoGameProvider(AppModule module) {
        this.module = module;
    }

    @Override
    public SettingsStore get() {
        return Preconditions.checkNotNull(module.createPreferences(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
