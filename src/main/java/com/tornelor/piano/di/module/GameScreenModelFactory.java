/*
 * Creates a new MagicTilesScreenModel on each get() from the game and the AppComponent. The
 * AppComponent supplies the settings store and the MagicTilesFeature container; the game supplies
 * its instrument catalog, the song and MIDI record of its current score result, and its config's
 * enabled flag. Game and AppComponent are null-checked before any of these reads.
 */
package com.tornelor.piano.di.module;

import com.tornelor.piano.AppComponent;
import com.tornelor.piano.PianoGame;
import com.tornelor.piano.SettingsStore;
import com.tornelor.piano.content.models.Song;
import com.tornelor.piano.features.FeatureContainer;
import com.tornelor.piano.features.MagicTilesFeature;
import com.tornelor.piano.ui.screen.learn.MagicTilesContract;
import com.tornelor.piano.ui.screen.learn.MagicTilesScreenModel;
import com.tornelor.piano.util.InstrumentCatalog;
import com.tornelor.rating.AppConfig;

import dagger.internal.Factory;
import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

public final class GameScreenModelFactory implements Factory<MagicTilesContract.Model> {
    private final GameScreenModule module;
    private final javax.inject.Provider<com.tornelor.piano.PianoGame> gameProvider;
    private final javax.inject.Provider<AppComponent> resolverProvider;

    public GameScreenModelFactory(GameScreenModule module, javax.inject.Provider<com.tornelor.piano.PianoGame> gameProvider, javax.inject.Provider<AppComponent> resolverProvider) {
        this.module = module;
        this.gameProvider = gameProvider;
        this.resolverProvider = resolverProvider;
    }

    @Override
    public MagicTilesContract.Model get() {
        GameScreenModule module = this.module;
        PianoGame game = gameProvider.get();
        AppComponent resolver = resolverProvider.get();
        Objects.requireNonNull(game, "game");
        Objects.requireNonNull(resolver, "resolver");

        MagicTilesScreenModel.Companion companion = MagicTilesScreenModel.Companion;
        // Settings come from the AppComponent rather than from a separate provider.
        SettingsStore settings = resolver.getPreferences();
        InstrumentCatalog instrumentCatalog = game.getMenuLoader();
        Intrinsics.checkExpressionValueIsNotNull(instrumentCatalog, "instrumentsManager");

        // getScoreResult is called twice, once for the song and once for the MIDI record; a null
        // score result throws NullPointerException here, so the game needs one before this factory
        // runs.
        Song config = game.getScoreResult().getSong();
        var initialTracks = game.getScoreResult().getMidiRecord();
        AppConfig appConfig = game.config;
        Intrinsics.checkExpressionValueIsNotNull(appConfig, "appConfig");
        // Read once and passed by value into the model.
        boolean featureEnabled = appConfig.isEnabled();
        // The container is looked up by MagicTilesFeature in the AppComponent's feature data store
        // on every call.
        FeatureContainer musicPlayerFeatureContainer = resolver.getFeatureDataStore().getFeatureContainer(MagicTilesFeature.class);
        var instance = new MagicTilesScreenModel(game, settings, instrumentCatalog, config, initialTracks, featureEnabled, musicPlayerFeatureContainer);

        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return instance;
    }
}
