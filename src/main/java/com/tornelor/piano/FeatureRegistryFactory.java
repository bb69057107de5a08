/*
 * Dagger factory that builds a new FeatureRegistry on every get call, taking the config helper
 * from its provider at that moment, so each registry has its own containers and subscriptions.
 */
package com.tornelor.piano;

import com.bellatix.appinnit.controller.ConfigHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FeatureRegistryFactory implements Factory<FeatureRegistry> {
    private final Provider<ConfigHelper> configHelperProvider;

    public FeatureRegistryFactory(Provider<ConfigHelper> provider) {
        this.configHelperProvider = provider;
    }

    @Override
    public final FeatureRegistry get() {
        return new FeatureRegistry((ConfigHelper) this.configHelperProvider.get());
    }
}
