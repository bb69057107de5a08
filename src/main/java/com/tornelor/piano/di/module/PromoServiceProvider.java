/*
 * Dagger factory for the PromoAnalyticsBridge, created by the static AppModule.createPromoAnalyst.
 * A null result throws NullPointerException with Dagger's @Provides message.
 */
package com.tornelor.piano.di.module;

import com.tornelor.piano.promo.analytics.PromoAnalyticsBridge;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PromoServiceProvider implements Factory<PromoAnalyticsBridge> {

    private final AppModule module;

    public PromoServiceProvider(AppModule module) {
        this.module = module;
    }

    @Override
    public PromoAnalyticsBridge get() {
        AppModule module = this.module;
        return Preconditions.checkNotNull(AppModule.createPromoAnalyst(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
