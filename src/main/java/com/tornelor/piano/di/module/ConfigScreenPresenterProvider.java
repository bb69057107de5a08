/*
 * Dagger factory that creates a new PurchasePresenter as the purchase screen's PurchaseView on
 * every call. It draws the offers model, the PurchaseContract and the Analyst from three
 * providers. It verifies that each is non-null and passes them to the presenter in that order.
 */
package com.tornelor.piano.di.module;

import com.tornelor.analytics.Analyst;
import com.tornelor.piano.contracts.PurchaseContract;
import com.tornelor.piano.ui.screen.premium.PurchasePresenter;
import com.tornelor.piano.ui.screen.premium.PurchaseScreenContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConfigScreenPresenterProvider implements Factory<PurchaseScreenContract.PurchaseView> {

    private final ConfigScreenModule module;
    /**
     * Supplies the PurchaseOffers model, which is handed to the presenter as its first argument.
     */
    private final Provider<PurchaseScreenContract.PurchaseOffers> configModelProvider;
    private final Provider<PurchaseContract> purchaseResolverProvider;
    private final Provider<Analyst> analystProvider;

    public ConfigScreenPresenterProvider(ConfigScreenModule module,
            Provider<PurchaseScreenContract.PurchaseOffers> configModelProvider,
            Provider<PurchaseContract> purchaseResolverProvider,
            Provider<Analyst> analystProvider) {
        this.module = module;
        this.configModelProvider = configModelProvider;
        this.purchaseResolverProvider = purchaseResolverProvider;
        this.analystProvider = analystProvider;
    }

    @Override
    public PurchaseScreenContract.PurchaseView get() {
        ConfigScreenModule module = this.module;
        // All three dependencies are fetched before any null check runs, so a provider that throws
        // stops construction before the checks are reached.
        PurchaseScreenContract.PurchaseOffers model = configModelProvider.get();
        PurchaseContract resolver = purchaseResolverProvider.get();
        Analyst analyst = analystProvider.get();
        // The checks run in constructor order and each throws with its label. For example, a null
        // Analyst alone is reported as "analyst".
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(model, "model");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(resolver, "resolver");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(analyst, "analyst");
        // A freshly constructed presenter is never null, so this check always returns it
        // unchanged.
        return Preconditions.checkNotNull(new PurchasePresenter(model, resolver, analyst),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
