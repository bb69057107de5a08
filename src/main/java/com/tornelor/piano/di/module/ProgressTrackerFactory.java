/*
 * Asks ResolverModule.getEngine for the ScreenNavigator of the PianoGame on each get(); Dagger's
 * Preconditions.checkNotNull returns the value unchanged or throws NullPointerException carrying
 * the given message.
 */
package com.tornelor.piano.di.module;

import com.tornelor.piano.PianoGame;
import com.tornelor.piano.navigation.ScreenNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProgressTrackerFactory implements Factory<ScreenNavigator> {
    private final ResolverModule module;
    private final Provider<PianoGame> gameProvider;

    public ProgressTrackerFactory(ResolverModule module, Provider<PianoGame> gameProvider) {
        this.module = module;
        this.gameProvider = gameProvider;
    }

    @Override
    public ScreenNavigator get() {
        return Preconditions.checkNotNull(
            module.getEngine(gameProvider.get()), "Cannot return null from a non-@Nullable @Provides method"
        );
    }
}
