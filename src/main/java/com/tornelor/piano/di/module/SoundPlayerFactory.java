/*
 * Gets the RecordingManager for the PianoGame from ResolverModule.getRecordsManager on each get()
 * and passes it through Preconditions.checkNotNull, so a null result throws NullPointerException
 * with the given message.
 */
package com.tornelor.piano.di.module;

import com.tornelor.piano.PianoGame;
import com.tornelor.piano.util.RecordingManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SoundPlayerFactory implements Factory<RecordingManager> {
    private final ResolverModule module;
    private final Provider<PianoGame> gameProvider;

    public SoundPlayerFactory(ResolverModule module, Provider<PianoGame> gameProvider) {
        this.module = module;
        this.gameProvider = gameProvider;
    }

    @Override
    public RecordingManager get() {
        return Preconditions.checkNotNull(
            module.getRecordsManager(gameProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"
        );
    }
}
