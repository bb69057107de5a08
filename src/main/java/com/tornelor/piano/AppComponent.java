/*
 * Declares the root interface the app uses to reach its parts: a start/stop pair of lifecycle
 * calls plus getters that each hand back one collaborator, mostly typed by a contract interface
 * such as DatabaseHandler, Notifier or PlaybackController. Callers depend only on those types, so
 * an implementation can change the objects behind them. The interface does not say whether a
 * getter builds a new object or returns a shared one.
 */
package com.tornelor.piano;

import com.tornelor.customlocalization.localizer.Localizer;
import com.tornelor.piano.contracts.AdLoader;
import com.tornelor.piano.contracts.Availability;
import com.tornelor.piano.contracts.DatabaseHandler;
import com.tornelor.piano.contracts.Initializable;
import com.tornelor.piano.contracts.MoreAppsView;
import com.tornelor.piano.contracts.NavigationView;
import com.tornelor.piano.contracts.Notifier;
import com.tornelor.piano.contracts.PlaybackController;
import com.tornelor.piano.contracts.PlayerView;
import com.tornelor.piano.contracts.PromoView;
import com.tornelor.piano.contracts.PurchaseContract;
import com.tornelor.piano.contracts.ScreenController;
import com.tornelor.piano.contracts.SelectionListener;
import com.tornelor.piano.contracts.SessionListener;
import com.tornelor.piano.contracts.StringStore;
import com.tornelor.piano.contracts.TextRenderer;
import com.tornelor.piano.features.FeatureDataStore;
import com.tornelor.piano.features.GameModeSelectionOverlayFeature;
import com.tornelor.piano.features.IntimidationDialogFeature;
import com.tornelor.piano.navigation.NavigationHost;
import com.tornelor.piano.ui.screen.share.ShareExporter;

/**
 * Root component through which features are reached. Each getter is named after the resolver it
 * returns (getChordsResolver returns the chords' DatabaseHandler, for example).
 */
public interface AppComponent {
    void onStart();

    void onStop();

    NavigationHost getNavigatorResolver();

    Initializable getInviteFriendsResolver();

    MoreAppsView getMoreAppsResolver();

    NavigationView getSaveProgressDialogResolver();

    DatabaseHandler getChordsResolver();

    Notifier getSoundResolver();

    PlayerView getRecordsResolver();

    Availability getOnboardingResolver();

    SessionListener getIntimidationDialogResolver();

    AdLoader getPauseOverlayResolver();

    PlaybackController getPianoScreenResolver();

    TextRenderer getSongTitleResolver();

    PromoView getConfigResolver();

    /**
     * Returns the SettingsStore type that BoardingTracker and BoardingPassTracker also take, where
     * its values decide which boarding events get logged.
     */
    SettingsStore getPreferences();

    ScreenController getCompleteScreenResolver();

    ShareExporter getShareScreenResolver();

    /**
     * Returns the Localizer from the custom-localization package, the same package whose
     * AnalyticsTracker contract AnalyticsAdapter implements.
     */
    Localizer getCustomLocalization();

    PurchaseContract getPurchaseResolver();

    StringStore getAppResolver();

    FeatureDataStore getFeatureDataStore();

    SelectionListener getSongListResolver();

    /**
     * Unlike the resolver getters, this one and the next return concrete feature classes rather
     * than contract interfaces.
     */
    IntimidationDialogFeature getIntimidationDialogFeature();

    GameModeSelectionOverlayFeature getGameModeSelectionOverlayFeature();
}
