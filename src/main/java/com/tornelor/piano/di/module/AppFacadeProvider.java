/*
 * Dagger factory that yields the StringStore held by the AppComponent, reached through the static
 * ResolverModule.getAppResolver.
 */
package com.tornelor.piano.di.module;

import com.tornelor.piano.AppComponent;
import com.tornelor.piano.contracts.StringStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppFacadeProvider implements Factory<StringStore> {

    private final ResolverModule module;
    private final Provider<AppComponent> resolverProvider;

    public AppFacadeProvider(ResolverModule module, Provider<AppComponent> resolverProvider) {
        this.module = module;
        this.resolverProvider = resolverProvider;
    }

    @Override
    public StringStore get() {
        ResolverModule module = this.module;
        // The AppComponent provider is asked on each call. A null component fails the parameter
        // check inside getAppResolver, and a null store fails here.
        return Preconditions.checkNotNull(ResolverModule.getAppResolver(resolverProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
