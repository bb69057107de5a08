/*
 * Dagger factory that builds a PurchaseTracker by passing a ConfigHelper from its provider into
 * createAnalytics on the stored AppModule instance.
 */
package com.tornelor.piano.di.module;

import com.tornelor.analytics.purchase.PurchaseTracker;
import com.bellatix.appinnit.controller.ConfigHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AnalystProvider implements Factory<PurchaseTracker> {

    private final AppModule module;
    private final Provider<ConfigHelper> appInnitServiceProvider;

    public AnalystProvider(AppModule module, Provider<ConfigHelper> appInnitServiceProvider) {
        this.module = module;
        this.appInnitServiceProvider = appInnitServiceProvider;
    }

    @Override
    public PurchaseTracker get() {
        // The ConfigHelper is fetched again on every get() call, and a null tracker throws
        // NullPointerException with Dagger's @Provides message.
        return Preconditions.checkNotNull(module.createAnalytics(appInnitServiceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
