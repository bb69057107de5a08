/*
 * Assembles an OnboardingPresenter on each get() from six provided dependencies: the product-info
 * model, the purchase contract, the settings store, the Analyst and two onboarding trackers. Every
 * provider is called before any null check, so all six are obtained even when an early one comes
 * back null. Each get() yields a separate presenter built from whatever the providers return at
 * that moment.
 */
package com.tornelor.piano.di.module;

import com.tornelor.analytics.Analyst;
import com.tornelor.piano.SettingsStore;
import com.tornelor.piano.analytics.manager.BoardingPassTracker;
import com.tornelor.piano.analytics.manager.BoardingTracker;
import com.tornelor.piano.contracts.PurchaseContract;
import com.tornelor.piano.ui.screen.onboarding.OnboardingContract;
import com.tornelor.piano.ui.screen.onboarding.OnboardingPresenter;

import dagger.internal.Factory;
import java.util.Objects;

public final class OnboardingPresenterFactory implements Factory<OnboardingContract.OnboardingPresenter> {

    private final OnboardingScreenModule module;

    /**
     * ProductInfo is the type OnboardingModelFactory builds from the OnboardingFeature container.
     */
    private final javax.inject.Provider<OnboardingContract.ProductInfo> modelProvider;

    /**
     * PurchaseContract is the type PurchaseResolverFactory obtains from the AppComponent through
     * ResolverModule.
     */
    private final javax.inject.Provider<PurchaseContract> purchaseResolverProvider;

    /**
     * SettingsStore is the type PreferencesFactory derives from the AppComponent.
     */
    private final javax.inject.Provider<SettingsStore> preferencesProvider;

    /**
     * Analyst is the type AppModule.createAnalytics assembles from its trackers before wrapping
     * it.
     */
    private final javax.inject.Provider<Analyst> analystProvider;

    private final javax.inject.Provider<BoardingTracker> onBoardingAnalyticsProvider;

    private final javax.inject.Provider<BoardingPassTracker> onBoardingPassAnalyticsProvider;

    public OnboardingPresenterFactory(OnboardingScreenModule module, javax.inject.Provider<OnboardingContract.ProductInfo> modelProvider, javax.inject.Provider<PurchaseContract> purchaseResolverProvider, javax.inject.Provider<SettingsStore> preferencesProvider, javax.inject.Provider<Analyst> analystProvider, javax.inject.Provider<BoardingTracker> onBoardingAnalyticsProvider, javax.inject.Provider<BoardingPassTracker> onBoardingPassAnalyticsProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
        this.purchaseResolverProvider = purchaseResolverProvider;
        this.preferencesProvider = preferencesProvider;
        this.analystProvider = analystProvider;
        this.onBoardingAnalyticsProvider = onBoardingAnalyticsProvider;
        this.onBoardingPassAnalyticsProvider = onBoardingPassAnalyticsProvider;
    }

    @Override
    public OnboardingContract.OnboardingPresenter get() {
        OnboardingScreenModule module = this.module;

        OnboardingContract.ProductInfo model = modelProvider.get();
        PurchaseContract purchaseResolver = purchaseResolverProvider.get();
        SettingsStore preferences = preferencesProvider.get();
        Analyst analyst = analystProvider.get();
        BoardingTracker onBoardingAnalyticsManager = onBoardingAnalyticsProvider.get();
        BoardingPassTracker onBoardingPassAnalyticsManager = onBoardingPassAnalyticsProvider.get();
        // Checks run in the order the providers were called, so the message names the first
        // missing dependency in constructor order.
        Objects.requireNonNull(model, "model");
        Objects.requireNonNull(purchaseResolver, "purchaseResolver");
        Objects.requireNonNull(preferences, "preferences");
        Objects.requireNonNull(analyst, "analyst");
        Objects.requireNonNull(onBoardingAnalyticsManager, "onBoardingAnalyticsManager");
        Objects.requireNonNull(onBoardingPassAnalyticsManager, "onBoardingPassAnalyticsManager");

        OnboardingContract.OnboardingPresenter instance = new OnboardingPresenter(
                model,
                purchaseResolver,
                preferences,
                analyst,
                onBoardingAnalyticsManager,
                onBoardingPassAnalyticsManager
        );

        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }

        return instance;
    }
}
