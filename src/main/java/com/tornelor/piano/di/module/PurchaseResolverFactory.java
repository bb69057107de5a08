/*
 * Derives the PurchaseContract from the current AppComponent through
 * ResolverModule.getPurchaseResolver on each get(), rejecting null with NullPointerException; this
 * is the purchase contract type OnboardingPresenterFactory takes.
 */
package com.tornelor.piano.di.module;

import com.tornelor.piano.AppComponent;
import com.tornelor.piano.contracts.PurchaseContract;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PurchaseResolverFactory implements Factory<PurchaseContract> {
    private final ResolverModule module;
    private final Provider<AppComponent> resolverProvider;

    public PurchaseResolverFactory(ResolverModule module, Provider<AppComponent> resolverProvider) {
        this.module = module;
        this.resolverProvider = resolverProvider;
    }

    @Override
    public PurchaseContract get() {
        PurchaseContract instance = module.getPurchaseResolver(resolverProvider.get());
        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return instance;
    }
}
