/*
 * Builds the app-wide services from one Application: a combined analytics tracker, the promo
 * ConfigHelper and its inputs, a settings store, a settings resolver and the ad manager. The
 * static factories supply the arguments of createConfigHelper: logger, analytics bridge, market
 * type, IAB provider holder and events latch. The ConfigHelper it returns must exist before
 * createAnalytics and createSettingsResolver can be called, since both take it. Instance methods
 * rely on the Application given to the constructor; the static ones use no state.
 */
package com.tornelor.piano.di.module;

import android.app.Application;

import com.tornelor.ads.AdManager;
import com.tornelor.analytics.Analyst;
import com.tornelor.analytics.AnalystBuilder;
import com.tornelor.analytics.appsflyer.AppsFlyerTracker;
import com.tornelor.analytics.firebase.FirebaseEventTracker;
import com.tornelor.analytics.lifecycle.LifecycleEventTracker;
import com.tornelor.analytics.noop.NoOpTracker;
import com.tornelor.analytics.purchase.PurchaseTracker;
import com.tornelor.analytics.purchase.PurchaseTrackerImpl;
import com.tornelor.analytics.noop.NoopPurchaseTracker;
import com.tornelor.analytics.subscription.SubscriptionTracker;
import com.tornelor.piano.SettingsStore;
import com.tornelor.piano.SharedPrefsSettings;
import com.tornelor.piano.analytics.AppAnalyst;
import com.tornelor.piano.analytics.ListenerAnalyst;
import com.tornelor.piano.analytics.LoggingAnalyst;
import com.tornelor.piano.analytics.NullAnalyst;
import com.tornelor.piano.contracts.PromoView;
import com.tornelor.piano.features.IntimidationDialogFeature;
import com.tornelor.piano.features.IntimidationDialogFeatureImpl;
import com.tornelor.piano.promo.analytics.PromoAnalyticsBridge;
import com.tornelor.piano.promo.analytics.PromoLogger;
import com.tornelor.resolver.ConfigSync;
import com.bellatix.appinnit.AppConfig;
import com.bellatix.appinnit.analytics.Logger;
import com.bellatix.appinnit.billing.PurchaseItem;
import com.bellatix.appinnit.controller.ConfigHelper;
import com.bellatix.appinnit.rx.RxUtils;
import com.virtualpiano.pianokeyboard.realpiano.piano3d.R;

import java.util.Collections;
import java.util.Set;
import rx.Observable;
import rx.internal.util.ScalarSynchronousObservable;
import rx.subjects.BehaviorSubject;

public final class AppModule {
    /**
     * Serves as context and resource source for the trackers, the AppConfig builder and the
     * settings store.
     */
    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    /**
     * Returns a purchase tracker over one Analyst that combines the nine trackers below; the
     * ConfigHelper argument reaches only ListenerAnalyst.
     */
    public PurchaseTracker createAnalytics(ConfigHelper configHelper) {
        final FirebaseEventTracker firebaseTracker = new FirebaseEventTracker(application);
        // Kotlin default-arguments constructor: mask 4 leaves the third argument at its default
        final AppsFlyerTracker appsFlyerTracker =
                new AppsFlyerTracker(application, application.getString(R.string.apps_flyer_id), null, 4);
        // Every tracker added here receives the same events through the one built Analyst; the
        // firebase tracker is also wrapped by NoopPurchaseTracker, so it is reached both directly and
        // through that wrapper.
        final Analyst analyst = new AnalystBuilder()
                .addAnalyst(firebaseTracker)
                .addAnalyst(new NoopPurchaseTracker(firebaseTracker))
                .addAnalyst(new ListenerAnalyst(configHelper))
                .addAnalyst(new LifecycleEventTracker(application, application.getString(R.string.flurry_id)))
                .addAnalyst(new NullAnalyst(application))
                .addAnalyst(new LoggingAnalyst())
                .addAnalyst(new SubscriptionTracker(appsFlyerTracker))
                .addAnalyst(new NoOpTracker(application, application.getString(R.string.metrica_api_key)))
                .addAnalyst(new AppAnalyst(application))
                .build();
        // Debug output is switched off on the combined Analyst before it is handed to the purchase
        // tracker.
        analyst.setDebugEnabled(false);

        return new PurchaseTrackerImpl(application, analyst);
    }

    public ConfigHelper createConfigHelper(Logger promoLogger,
                                           PromoAnalyticsBridge promoAnalyst,
                                           AppConfig.MarketType promoBuildType,
                                           RxUtils.DelegatingFunc1<Set<PurchaseItem>, Observable<Set<String>>> iabProviderHolder,
                                           Observable<Void> eventsLatch) {
        // Log level and build mode are fixed to INFO and RELEASE; only the logger, market type,
        // analytics bridge and IAB provider come from the caller.
        final AppConfig appConfig = AppConfig.builder(application)
                .logLevel(AppConfig.LogLevel.INFO)
                .logger(promoLogger)
                .marketType(promoBuildType)
                .buildMode(AppConfig.BuildMode.RELEASE)
                .analyticsTracker(promoAnalyst)
                .iabProvider(iabProviderHolder)
                .build();
        // The events latch goes to ConfigHelper.instance together with the built config;
        // createEventsLatch supplies a BehaviorSubject for it.
        return ConfigHelper.instance(appConfig, eventsLatch);
    }

    public static PromoAnalyticsBridge createPromoAnalyst() {
        return new PromoAnalyticsBridge();
    }

    public static Logger createPromoLogger() {
        return new PromoLogger();
    }

    /**
     * Maps a fixed market string to a MarketType: "androidGo" goes straight to GOOGLE, any other
     * string is matched against the enum names ignoring case, and a string with no match throws
     * IllegalStateException. With "google", the loop returns GOOGLE because "google" equals
     * "GOOGLE" ignoring case.
     */
    public static AppConfig.MarketType resolveMarketType() {
        String marketTypeString = "google";

        if (marketTypeString.equals("androidGo")) {
            return AppConfig.MarketType.GOOGLE;
        }

        for (AppConfig.MarketType nextType : AppConfig.MarketType.values()) {
            if (marketTypeString.equalsIgnoreCase(nextType.name())) {
                return nextType;
            }
        }

        throw new IllegalStateException("Gradle config contains invalid MarketType");
    }

    /**
     * Starts the holder with an observable that emits a single empty string set synchronously;
     * createConfigHelper passes this holder to AppConfig as its IAB provider.
     */
    public static RxUtils.DelegatingFunc1<Set<PurchaseItem>, Observable<Set<String>>> createIabProviderHolder() {
        return new RxUtils.DelegatingFunc1<>(ScalarSynchronousObservable.create(Collections.<String>emptySet()));
    }

    /**
     * A BehaviorSubject with no initial value: subscribers get nothing until an item is emitted,
     * after which each new subscriber first receives the latest item.
     */
    public static BehaviorSubject<Void> createEventsLatch() {
        return BehaviorSubject.create();
    }

    /**
     * Each call creates a new SharedPrefsSettings over the Application.
     */
    public SettingsStore createPreferences() {
        return new SharedPrefsSettings(application);
    }

    /**
     * Pairs the ConfigHelper with the settings store in a ConfigSync, returned only as a
     * PromoView.
     */
    public static PromoView createSettingsResolver(SettingsStore preferences,
                                                   ConfigHelper configHelper) {
        return new ConfigSync(configHelper, preferences);
    }

    public static IntimidationDialogFeature createIntimidationDialogFeature() {
        return new IntimidationDialogFeatureImpl();
    }

    /**
     * Each call makes a new AdManager with debug mode switched off.
     */
    public static AdManager createFeatureFlags() {
        var adManager = new AdManager();
        adManager.setDebugEnabled(false);
        return adManager;
    }
}
