/*
 * Dagger factory for a SessionListener: each get() fetches the current AppComponent from its
 * provider, lets ResolverModule.getScreenResolver derive the listener from it, and throws
 * NullPointerException rather than return null.
 */
package com.tornelor.piano.di.module;

import com.tornelor.piano.AppComponent;
import com.tornelor.piano.contracts.SessionListener;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FeatureManagerFactory implements Factory<SessionListener> {
    private final ResolverModule module;
    private final Provider<AppComponent> resolverProvider;

    public FeatureManagerFactory(ResolverModule module, Provider<AppComponent> resolverProvider) {
        this.module = module;
        this.resolverProvider = resolverProvider;
    }

    @Override
    public SessionListener get() {
        SessionListener instance = module.getScreenResolver(resolverProvider.get());
        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return instance;
    }
}
