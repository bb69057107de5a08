/*
 * Supplies a FeatureDataStore by passing the AppComponent from its provider to the module's
 * getDataStore on each get call. It throws a NullPointerException with a fixed message when that
 * method yields null.
 */
package com.tornelor.piano.di.module;

import com.tornelor.piano.AppComponent;
import com.tornelor.piano.features.FeatureDataStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FeatureDataStoreFactory implements Factory<FeatureDataStore> {
    private final ResolverModule module;
    /**
     * Resolved once per get call; no instance is cached here.
     */
    private final Provider<AppComponent> stateProvider;

    public FeatureDataStoreFactory(ResolverModule module, Provider<AppComponent> stateProvider) {
        this.module = module;
        this.stateProvider = stateProvider;
    }

    @Override
    public FeatureDataStore get() {
        return Preconditions.checkNotNull(module.getDataStore(stateProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
