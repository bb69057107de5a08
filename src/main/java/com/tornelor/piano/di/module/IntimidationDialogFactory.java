/*
 * Supplies an IntimidationDialogFeature built from the AppComponent that its provider returns. A
 * null return from the module method raises a NullPointerException with a fixed message.
 */
package com.tornelor.piano.di.module;

import com.tornelor.piano.AppComponent;
import com.tornelor.piano.features.IntimidationDialogFeature;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class IntimidationDialogFactory implements Factory<IntimidationDialogFeature> {
    private final ResolverModule module;
    private final Provider<AppComponent> stateProvider;

    public IntimidationDialogFactory(ResolverModule module, Provider<AppComponent> stateProvider) {
        this.module = module;
        this.stateProvider = stateProvider;
    }

    @Override
    public IntimidationDialogFeature get() {
        // The feature comes from a static module method, so only the provider's AppComponent feeds
        // into it.
        return Preconditions.checkNotNull(ResolverModule.getIntimidationDialogFeature(stateProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
