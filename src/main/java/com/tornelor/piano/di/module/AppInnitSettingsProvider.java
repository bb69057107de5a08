/*
 * Produces the market type from a static AppModule method, so the result does not depend on the
 * module instance passed to the constructor. A null value is rejected with NullPointerException.
 */
package com.tornelor.piano.di.module;

import com.bellatix.appinnit.AppConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the market type, taken from AppModule.resolveMarketType().
 */
public final class AppInnitSettingsProvider implements Factory<AppConfig.MarketType> {

    private final AppModule module;

    public AppInnitSettingsProvider(AppModule module) {
        this.module = module;
    }

    @Override
    public AppConfig.MarketType get() {
        AppModule module = this.module;
        return Preconditions.checkNotNull(AppModule.resolveMarketType(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
