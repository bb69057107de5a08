/*
 * Dagger factory that obtains the IntimidationDialogFeature from the static
 * AppModule.createIntimidationDialogFeature.
 */
package com.tornelor.piano.di.module;

import com.tornelor.piano.features.IntimidationDialogFeature;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IntimidationDialogFeatureProvider implements Factory<IntimidationDialogFeature> {

    private final AppModule module;

    public IntimidationDialogFeatureProvider(AppModule module) {
        this.module = module;
    }

    @Override
    public IntimidationDialogFeature get() {
        AppModule module = this.module;
        // Because the method is static, the result does not depend on the AppModule instance. A
        // null return throws NullPointerException.
        return Preconditions.checkNotNull(AppModule.createIntimidationDialogFeature(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
