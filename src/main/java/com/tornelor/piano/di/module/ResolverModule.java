/*
 * Holds a PianoGame and a purchase tracker and exposes objects reachable from them. The two
 * instance getters return the stored objects. Every static method except createConnector takes a
 * PianoGame or an AppComponent, null-checks it, and returns one getter result or field. A caller
 * first obtains the AppComponent with resolverFromGame, then reads its parts. createConnector
 * alone builds a new object: a disk cache over a StringStore's value.
 */
package com.tornelor.piano.di.module;

import com.tornelor.analytics.Analyst;
import com.tornelor.analytics.purchase.PurchaseTracker;
import com.tornelor.io.cache.DiskCache;
import com.tornelor.io.cache.LruDiskCache;
import com.tornelor.piano.AppComponent;
import com.tornelor.piano.PianoGame;
import com.tornelor.piano.SettingsStore;
import com.tornelor.piano.audio.BaseAudioPlayer;
import com.tornelor.piano.contracts.PromoView;
import com.tornelor.piano.contracts.PurchaseContract;
import com.tornelor.piano.contracts.ScreenController;
import com.tornelor.piano.contracts.SessionListener;
import com.tornelor.piano.contracts.StringStore;
import com.tornelor.piano.features.FeatureDataStore;
import com.tornelor.piano.features.IntimidationDialogFeature;
import com.tornelor.piano.navigation.ScreenNavigator;
import com.tornelor.piano.util.RecordingManager;

public final class ResolverModule {

    private final PianoGame game;
    /**
     * Typed as PurchaseTracker, but handed out as an Analyst by getAnalyst.
     */
    private final PurchaseTracker analyst;

    /**
     * Both arguments are required. A null fails with an exception naming it before either field is
     * assigned.
     */
    public ResolverModule(PianoGame game, PurchaseTracker analyst) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(game, "game");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(analyst, "analyst");
        this.game = game;
        this.analyst = analyst;
    }

    public final PianoGame getGame() {
        return game;
    }

    public final Analyst getAnalyst() {
        // The cast succeeds only if the tracker object also implements Analyst. Otherwise every
        // call throws ClassCastException.
        return (Analyst) analyst;
    }

    public static AppComponent resolverFromGame(PianoGame game) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(game, "game");
        AppComponent resolver = game.getAppComponent();
        // instanceof is false for null, so a missing component becomes null here and falls through
        // to the exception below.
        if(!(resolver instanceof AppComponent)) {
            resolver = null;
        }

        // For example, a game whose getAppComponent() returns null ends in an
        // IllegalArgumentException here rather than a NullPointerException later.
        if(resolver == null) {
            throw new IllegalArgumentException("Game should contain Resolver instance!");
        } else {
            return resolver;
        }
    }

    public static PurchaseContract getPurchaseResolver(AppComponent resolver) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(resolver, "resolver");
        return resolver.getPurchaseResolver();
    }

    public static ScreenController getCompleteResolver(AppComponent resolver) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(resolver, "resolver");
        return resolver.getCompleteScreenResolver();
    }

    public static RecordingManager getRecordsManager(PianoGame game) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(game, "game");
        // Returns the game's asset manager, typed as RecordingManager.
        return game.getAssetManager();
    }

    public static BaseAudioPlayer getAudioProcessor(PianoGame game) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(game, "game");
        return game.getMusicPlayer();
    }

    public static ScreenNavigator getEngine(PianoGame game) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(game, "game");
        // Reads the game's public gameScreenManager field directly, so the value is whatever the
        // field holds at call time.
        return game.gameScreenManager;
    }

    public static FeatureDataStore getDataStore(AppComponent resolver) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(resolver, "resolver");
        return resolver.getFeatureDataStore();
    }

    public static IntimidationDialogFeature getIntimidationDialogFeature(AppComponent resolver) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(resolver, "resolver");
        return resolver.getIntimidationDialogFeature();
    }

    /**
     * Returns the component's intimidation dialog resolver, typed as a SessionListener.
     */
    public static SessionListener getScreenResolver(AppComponent resolver) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(resolver, "resolver");
        return resolver.getIntimidationDialogResolver();
    }

    public static SettingsStore getGameResolver(AppComponent resolver) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(resolver, "resolver");
        // Returns the component's preferences as the SettingsStore.
        return resolver.getPreferences();
    }

    public static PromoView getConfigResolver(AppComponent resolver) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(resolver, "resolver");
        return resolver.getConfigResolver();
    }

    public static StringStore getAppResolver(AppComponent resolver) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(resolver, "resolver");
        return resolver.getAppResolver();
    }

    public static DiskCache createConnector(StringStore appResolver) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(appResolver, "appResolver");
        // Each call builds a new LruDiskCache from the store's current getValue(), with the
        // constant arguments 0 and 2 passed unchanged.
        return new LruDiskCache(appResolver.getValue(), 0, 2);
    }
}
