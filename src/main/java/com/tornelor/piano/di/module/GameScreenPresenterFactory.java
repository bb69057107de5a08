/*
 * Creates a LearningScreen presenter on each get() from a MagicTilesContract.Model, an audio
 * player and an Analyst; the model is the type GameScreenModelFactory builds. All three are
 * fetched first and then checked for null in turn, so the exception names the first missing one in
 * that order.
 */
package com.tornelor.piano.di.module;

import com.tornelor.analytics.Analyst;
import com.tornelor.piano.audio.BaseAudioPlayer;
import com.tornelor.piano.ui.screen.learn.LearningScreen;
import com.tornelor.piano.ui.screen.learn.MagicTilesContract;

import dagger.internal.Factory;
import java.util.Objects;

public final class GameScreenPresenterFactory implements Factory<MagicTilesContract.Presenter> {
    private final GameScreenModule module;
    private final javax.inject.Provider<MagicTilesContract.Model> modelProvider;
    private final javax.inject.Provider<BaseAudioPlayer> audioProcessorProvider;
    private final javax.inject.Provider<Analyst> analystProvider;

    public GameScreenPresenterFactory(GameScreenModule module, javax.inject.Provider<MagicTilesContract.Model> modelProvider, javax.inject.Provider<BaseAudioPlayer> audioProcessorProvider, javax.inject.Provider<Analyst> analystProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
        this.audioProcessorProvider = audioProcessorProvider;
        this.analystProvider = analystProvider;
    }

    @Override
    public MagicTilesContract.Presenter get() {
        GameScreenModule module = this.module;
        MagicTilesContract.Model model = modelProvider.get();
        BaseAudioPlayer audioProcessor = audioProcessorProvider.get();
        Analyst analyst = analystProvider.get();
        Objects.requireNonNull(model, "model");
        Objects.requireNonNull(audioProcessor, "audioProcessor");
        Objects.requireNonNull(analyst, "analyst");

        // The presenter is handed out only through its MagicTilesContract.Presenter interface.
        MagicTilesContract.Presenter instance = new LearningScreen(model, audioProcessor, analyst);

        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return instance;
    }
}
