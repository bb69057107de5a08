/*
 * Dagger factory that reads the ScoreModel from a ScreenController supplied by its provider, on
 * every get() call.
 */
package com.tornelor.piano.di.module;

import com.tornelor.piano.contracts.ScreenController;
import com.tornelor.piano.ui.screen.complete.ScoreContract;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SettingsModelProvider implements Factory<ScoreContract.ScoreModel> {

    private final ScreenModule module;
    private final Provider<ScreenController> resolverProvider;

    public SettingsModelProvider(ScreenModule module, Provider<ScreenController> resolverProvider) {
        this.module = module;
        this.resolverProvider = resolverProvider;
    }

    @Override
    public ScoreContract.ScoreModel get() {
        ScreenModule module = this.module;
        ScreenController resolver = resolverProvider.get();
        // The controller must be non-null. A null fails the Kotlin check with the label
        // "resolver".
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(resolver, "resolver");
        // The cast throws ClassCastException if getScoreModel returns an object that is not a
        // ScoreModel. A null passes the cast and is then rejected by checkNotNull.
        return Preconditions.checkNotNull((ScoreContract.ScoreModel) resolver.getScoreModel(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
