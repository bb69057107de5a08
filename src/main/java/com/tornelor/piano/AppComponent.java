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
 * Root component through which features are reached. Getter names and their return types do not
 * line up (getSoundFeature returns a DatabaseHandler, for example), so callers should go by the
 * return type, not the name.
 */
public interface AppComponent {
    /**
     * Lifecycle hook paired with onStop.
     */
    void onStart();

    void onStop();

    NavigationHost getAnalystHolder();

    Initializable getPlaybackFeature();

    MoreAppsView getPurchaseFeature();

    NavigationView getNetworkFeature();

    DatabaseHandler getSoundFeature();

    Notifier getSongFeature();

    PlayerView getPermissionFeature();

    Availability getMidiFeature();

    SessionListener getBoardingFeature();

    AdLoader getNavigationFeature();

    PlaybackController getLocalizationFeature();

    TextRenderer getUpsellFeature();

    PromoView getFeatureComponent();

    SettingsStore getAnalyticsTrackers();

    ScreenController getCoreComponent();

    ShareExporter getScreenState();

    Localizer getCustomLocalization();

    PurchaseContract getSettingsFeature();

    StringStore getAdsFeature();

    FeatureDataStore getFeatureDataStore();

    SelectionListener getPreferencesHolder();

    IntimidationDialogFeature getIntimidationDialogFeature();

    GameModeSelectionOverlayFeature getGameModeSelectionOverlayFeature();
}
