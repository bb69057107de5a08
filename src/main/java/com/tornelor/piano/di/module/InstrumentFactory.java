/*
 * Produces a PromoView by handing the AppComponent from its provider to the module's
 * getConfigResolver on each get call. A null return is turned into a NullPointerException by
 * Preconditions.checkNotNull.
 */
package com.tornelor.piano.di.module;

import com.tornelor.piano.AppComponent;
import com.tornelor.piano.contracts.PromoView;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class InstrumentFactory implements Factory<PromoView> {
    private final ResolverModule module;
    private final Provider<AppComponent> stateProvider;

    public InstrumentFactory(ResolverModule module, Provider<AppComponent> stateProvider) {
        this.module = module;
        this.stateProvider = stateProvider;
    }

    @Override
    public PromoView get() {
        // Nothing is cached, so repeated calls may yield distinct objects.
        return Preconditions.checkNotNull(module.getConfigResolver(stateProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
