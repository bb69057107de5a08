/*
 * Dagger factory for the AdManager, created by the static AppModule.createFeatureFlags, so the
 * module instance stored here does not affect the result.
 */
package com.tornelor.piano.di.module;

import com.tornelor.ads.AdManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EnvironmentProvider implements Factory<AdManager> {

    private final AppModule module;

    public EnvironmentProvider(AppModule module) {
        this.module = module;
    }

    @Override
    public AdManager get() {
        AppModule module = this.module;
        // A null from AppModule.createFeatureFlags() throws NullPointerException with Dagger's @Provides message.
        return Preconditions.checkNotNull(AppModule.createFeatureFlags(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
