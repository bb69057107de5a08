/*
 * Builds a FeatureProductInfo on each get() from the feature data store's OnboardingFeature
 * container and the intimidation dialog feature, returning it as OnboardingContract.ProductInfo,
 * the model type OnboardingPresenterFactory consumes. Both inputs are fetched and then
 * null-checked by name.
 */
package com.tornelor.piano.di.module;

import com.tornelor.piano.features.FeatureDataStore;
import com.tornelor.piano.features.IntimidationDialogFeature;
import com.tornelor.piano.features.OnboardingFeature;
import com.tornelor.piano.ui.screen.onboarding.FeatureProductInfo;
import com.tornelor.piano.ui.screen.onboarding.OnboardingContract;

import dagger.internal.Factory;
import java.util.Objects;

public final class OnboardingModelFactory implements Factory<OnboardingContract.ProductInfo> {
    private final OnboardingScreenModule module;
    private final javax.inject.Provider<FeatureDataStore> storeProvider;
    /**
     * Supplies an IntimidationDialogFeature, the type AppModule.createIntimidationDialogFeature
     * builds.
     */
    private final javax.inject.Provider<IntimidationDialogFeature> featureProvider;

    public OnboardingModelFactory(OnboardingScreenModule module, javax.inject.Provider<FeatureDataStore> storeProvider, javax.inject.Provider<IntimidationDialogFeature> featureProvider) {
        this.module = module;
        this.storeProvider = storeProvider;
        this.featureProvider = featureProvider;
    }

    @Override
    public OnboardingContract.ProductInfo get() {
        OnboardingScreenModule module = this.module;
        FeatureDataStore featureDataStore = storeProvider.get();
        var intimidationDialogFeature = featureProvider.get();
        Objects.requireNonNull(featureDataStore, "featureDataStore");
        Objects.requireNonNull(intimidationDialogFeature, "intimidationDialogFeature");

        // The container is looked up by OnboardingFeature's class at each call and not cached in
        // the factory.
        OnboardingContract.ProductInfo instance = new FeatureProductInfo(
                featureDataStore.getFeatureContainer(OnboardingFeature.class),
                intimidationDialogFeature
        );

        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }

        return instance;
    }
}
