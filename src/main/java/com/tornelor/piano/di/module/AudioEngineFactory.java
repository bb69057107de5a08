/*
 * Builds a BaseAudioPlayer by resolving a PianoGame from its provider and passing it to the
 * module's getAudioProcessor. A null result makes Preconditions.checkNotNull throw a
 * NullPointerException carrying the fixed message.
 */
package com.tornelor.piano.di.module;

import com.tornelor.piano.PianoGame;
import com.tornelor.piano.audio.BaseAudioPlayer;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AudioEngineFactory implements Factory<BaseAudioPlayer> {
    private final ResolverModule module;
    /**
     * Asked for a game on every get call; this class keeps no result between calls.
     */
    private final Provider<PianoGame> pianoProvider;

    public AudioEngineFactory(ResolverModule module, Provider<PianoGame> pianoProvider) {
        this.module = module;
        this.pianoProvider = pianoProvider;
    }

    @Override
    public BaseAudioPlayer get() {
        return Preconditions.checkNotNull(module.getAudioProcessor(pianoProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
