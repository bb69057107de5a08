/*
 * Dagger factory that builds a new CompletePresenter, exposed as ScoreContract.ScorePresenter, on
 * each get() call. It gathers the ScoreModel, the ScreenController, the PurchaseContract, the
 * PromoView and the Analyst from five providers. It null-checks all of them and passes them to the
 * presenter in that order.
 */
package com.tornelor.piano.di.module;

import com.tornelor.analytics.Analyst;
import com.tornelor.piano.contracts.PromoView;
import com.tornelor.piano.contracts.PurchaseContract;
import com.tornelor.piano.contracts.ScreenController;
import com.tornelor.piano.ui.screen.complete.CompletePresenter;
import com.tornelor.piano.ui.screen.complete.ScoreContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SettingsPresenterProvider implements Factory<ScoreContract.ScorePresenter> {

    private final ScreenModule module;
    /**
     * Supplies the ScoreModel that the presenter receives as its first argument.
     */
    private final Provider<ScoreContract.ScoreModel> settingsModelProvider;
    private final Provider<ScreenController> completeResolverProvider;
    private final Provider<PurchaseContract> purchaseResolverProvider;
    private final Provider<PromoView> configResolverProvider;
    private final Provider<Analyst> analystProvider;

    public SettingsPresenterProvider(ScreenModule module,
            Provider<ScoreContract.ScoreModel> settingsModelProvider,
            Provider<ScreenController> completeResolverProvider,
            Provider<PurchaseContract> purchaseResolverProvider,
            Provider<PromoView> configResolverProvider,
            Provider<Analyst> analystProvider) {
        this.module = module;
        this.settingsModelProvider = settingsModelProvider;
        this.completeResolverProvider = completeResolverProvider;
        this.purchaseResolverProvider = purchaseResolverProvider;
        this.configResolverProvider = configResolverProvider;
        this.analystProvider = analystProvider;
    }

    @Override
    public ScoreContract.ScorePresenter get() {
        ScreenModule module = this.module;
        // All five providers are queried before any check runs, so each dependency is built even
        // when an earlier one turns out to be null.
        ScoreContract.ScoreModel model = settingsModelProvider.get();
        ScreenController completeResolver = completeResolverProvider.get();
        PurchaseContract purchaseResolver = purchaseResolverProvider.get();
        PromoView configResolver = configResolverProvider.get();
        Analyst analyst = analystProvider.get();
        // Checks run in constructor order, and the first null found is the one reported. For
        // example, a null model is reported as "model" even if the Analyst is null too.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(model, "model");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(completeResolver, "completeResolver");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(purchaseResolver, "purchaseResolver");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(configResolver, "configResolver");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(analyst, "analyst");
        // A freshly constructed presenter is never null, so this check always returns it.
        return Preconditions.checkNotNull(
                new CompletePresenter(model, completeResolver, purchaseResolver,
                        configResolver, analyst),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
