/*
 * Builds a new FunModeSettings on every get() from four provided dependencies: the game, the
 * AppComponent, the settings store and the feature data store. Each dependency is fetched first
 * and null-checked, so a missing one fails under its own name. Then the game supplies its
 * instrument catalog and config flag, the store supplies the general and fun-mode feature
 * containers, and the AppComponent supplies the mode-selection overlay feature, all passed to the
 * constructor.
 */
package com.tornelor.piano.di.module;

import com.tornelor.piano.AppComponent;
import com.tornelor.piano.PianoGame;
import com.tornelor.piano.SettingsStore;
import com.tornelor.piano.features.FeatureContainer;
import com.tornelor.piano.features.FeatureDataStore;
import com.tornelor.piano.features.FunModeFeature;
import com.tornelor.piano.features.PianoGeneralFeature;
import com.tornelor.piano.ui.screen.mode.FunModeSettings;
import com.tornelor.piano.ui.screen.mode.ModeContract;

import dagger.internal.Factory;
import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

public final class FunModeModelFactory implements Factory<ModeContract.SettingsView> {

    private final FunModeScreenModule module;

    private final javax.inject.Provider<PianoGame> gameProvider;

    private final javax.inject.Provider<AppComponent> resolverProvider;

    private final javax.inject.Provider<SettingsStore> preferencesProvider;

    private final javax.inject.Provider<FeatureDataStore> storeProvider;

    public FunModeModelFactory(FunModeScreenModule module, javax.inject.Provider<PianoGame> gameProvider, javax.inject.Provider<AppComponent> resolverProvider, javax.inject.Provider<SettingsStore> preferencesProvider, javax.inject.Provider<FeatureDataStore> storeProvider) {
        this.module = module;
        this.gameProvider = gameProvider;
        this.resolverProvider = resolverProvider;
        this.preferencesProvider = preferencesProvider;
        this.storeProvider = storeProvider;
    }

    @Override
    public ModeContract.SettingsView get() {
        var module = this.module;
        var game = gameProvider.get();
        var resolver = resolverProvider.get();
        var preferences = preferencesProvider.get();
        var featureDataStore = storeProvider.get();
        // requireNonNull throws NullPointerException carrying the dependency's name, so a missing
        // binding is identified before any of it is used.
        Objects.requireNonNull(game, "game");
        Objects.requireNonNull(resolver, "resolver");
        Objects.requireNonNull(preferences, "preferences");
        Objects.requireNonNull(featureDataStore, "featureDataStore");

        // getMenuLoader supplies the instrument catalog; a null result stops construction with an
        // exception naming game.instrumentsManager.
        var instrumentsManager = game.getMenuLoader();
        Intrinsics.checkExpressionValueIsNotNull(instrumentsManager, "game.instrumentsManager");
        var appConfig = game.config;
        Intrinsics.checkExpressionValueIsNotNull(appConfig, "game.appConfig");
        // The config's enabled state is read once here and passed as a plain boolean, so later
        // changes to the config do not reach this FunModeSettings through this argument.
        boolean featureEnabled = appConfig.isEnabled();
        // Both containers come from the same store, one looked up by PianoGeneralFeature and one
        // by FunModeFeature.
        FeatureContainer rulesFeatureContainer = featureDataStore.getFeatureContainer(PianoGeneralFeature.class);
        FeatureContainer playModeContainer = featureDataStore.getFeatureContainer(FunModeFeature.class);
        var activator = resolver.getGameModeSelectionOverlayFeature();

        var instance = new FunModeSettings(game, preferences, instrumentsManager, featureEnabled, rulesFeatureContainer, playModeContainer, activator);

        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return instance;
    }
}
