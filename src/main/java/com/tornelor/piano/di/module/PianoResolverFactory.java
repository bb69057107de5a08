/*
 * Derives the AppComponent from the PianoGame through ResolverModule.resolverFromGame on each
 * get(), throwing NullPointerException instead of returning null; factories that take
 * Provider<AppComponent>, such as PreferencesFactory and PurchaseResolverFactory, consume this
 * type.
 */
package com.tornelor.piano.di.module;

import com.tornelor.piano.AppComponent;
import com.tornelor.piano.PianoGame;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PianoResolverFactory implements Factory<AppComponent> {
    private final ResolverModule module;
    private final Provider<PianoGame> gameProvider;

    public PianoResolverFactory(ResolverModule module, Provider<PianoGame> gameProvider) {
        this.module = module;
        this.gameProvider = gameProvider;
    }

    @Override
    public AppComponent get() {
        AppComponent instance = module.resolverFromGame(gameProvider.get());
        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return instance;
    }
}
