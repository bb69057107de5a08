/*
 * Dagger factory for a Logger built by the static AppModule.createPromoLogger. A null result is
 * rejected with NullPointerException carrying Dagger's @Provides message.
 */
package com.tornelor.piano.di.module;

import com.bellatix.appinnit.analytics.Logger;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppInnitClientProvider implements Factory<Logger> {

    private final AppModule module;

    public AppInnitClientProvider(AppModule module) {
        this.module = module;
    }

    @Override
    public Logger get() {
        AppModule module = this.module;
        return Preconditions.checkNotNull(AppModule.createPromoLogger(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
