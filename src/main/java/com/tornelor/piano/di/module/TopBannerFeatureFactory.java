/*
 * Provides the TopBannerRotatatorFeature held in the feature data store: on each get() it looks up
 * the container registered for that class and casts the container's feature to it. The store is
 * null-checked first.
 */
package com.tornelor.piano.di.module;

import com.tornelor.piano.features.FeatureDataStore;
import com.tornelor.piano.features.TopBannerRotatatorFeature;

import dagger.internal.Factory;
import java.util.Objects;

public final class TopBannerFeatureFactory implements Factory<TopBannerRotatatorFeature> {

    private final FunModeScreenModule module;

    private final javax.inject.Provider<FeatureDataStore> storeProvider;

    public TopBannerFeatureFactory(FunModeScreenModule module, javax.inject.Provider<FeatureDataStore> storeProvider) {
        this.module = module;
        this.storeProvider = storeProvider;
    }

    @Override
    public TopBannerRotatatorFeature get() {
        var module = this.module;
        var featureDataStore = storeProvider.get();
        Objects.requireNonNull(featureDataStore, "featureDataStore");

        // The cast throws ClassCastException if the container holds another feature type, while a
        // null feature passes the cast and is caught by the check below.
        var instance = (TopBannerRotatatorFeature) featureDataStore.getFeatureContainer(TopBannerRotatatorFeature.class).getFeature();

        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }

        return instance;
    }
}
