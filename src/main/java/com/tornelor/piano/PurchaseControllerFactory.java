/*
 * Dagger factory creating a new PurchaseController on each get, with the analyst fetched from its
 * provider at that moment; controllers built this way share no purchase state.
 */
package com.tornelor.piano;

import com.tornelor.analytics.Analyst;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PurchaseControllerFactory implements Factory<PurchaseController> {
    private final Provider<Analyst> analystProvider;

    public PurchaseControllerFactory(Provider<Analyst> provider) {
        this.analystProvider = provider;
    }

    @Override
    public final PurchaseController get() {
        return new PurchaseController((Analyst) this.analystProvider.get());
    }
}
