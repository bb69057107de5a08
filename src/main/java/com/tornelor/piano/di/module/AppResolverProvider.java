/*
 * Dagger factory that builds a DiskCache by handing a StringStore from its provider to
 * ResolverModule.createConnector. That method wraps the store's value in a new LruDiskCache.
 */
package com.tornelor.piano.di.module;

import com.tornelor.io.cache.DiskCache;
import com.tornelor.piano.contracts.StringStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppResolverProvider implements Factory<DiskCache> {

    private final ResolverModule module;
    private final Provider<StringStore> appResolverProvider;

    public AppResolverProvider(ResolverModule module, Provider<StringStore> appResolverProvider) {
        this.module = module;
        this.appResolverProvider = appResolverProvider;
    }

    @Override
    public DiskCache get() {
        ResolverModule module = this.module;
        // createConnector always constructs a new cache, so each get() call returns a distinct
        // DiskCache built from the store's current value.
        return Preconditions.checkNotNull(ResolverModule.createConnector(appResolverProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
