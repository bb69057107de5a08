/*
 * Obtains the SettingsStore from the current AppComponent through ResolverModule.getGameResolver
 * on each get(); a null result throws NullPointerException instead of being returned.
 */
package com.tornelor.piano.di.module;

import com.tornelor.piano.AppComponent;
import com.tornelor.piano.SettingsStore;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PreferencesFactory implements Factory<SettingsStore> {

    private final ResolverModule module;
    private final Provider<AppComponent> resolverProvider;

    public PreferencesFactory(ResolverModule module, Provider<AppComponent> resolverProvider) {
        this.module = module;
        this.resolverProvider = resolverProvider;
    }

    @Override
    public SettingsStore get() {
        SettingsStore instance = module.getGameResolver(resolverProvider.get());
        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return instance;
    }
}
