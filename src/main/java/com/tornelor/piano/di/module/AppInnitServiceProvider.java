/*
 * Dagger factory that assembles the ConfigHelper by calling createConfigHelper on the stored
 * AppModule instance with five dependencies, each pulled from its own provider. The inputs are a
 * Logger, a PromoAnalyticsBridge, the market type, a function from a set of PurchaseItem to an
 * Observable of string sets, and a Void observable.
 */
package com.tornelor.piano.di.module;

import com.tornelor.piano.promo.analytics.PromoAnalyticsBridge;
import com.bellatix.appinnit.AppConfig;
import com.bellatix.appinnit.analytics.Logger;
import com.bellatix.appinnit.billing.PurchaseItem;
import com.bellatix.appinnit.controller.ConfigHelper;
import com.bellatix.appinnit.rx.RxUtils;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import java.util.Set;
import javax.inject.Provider;
import rx.Observable;

public final class AppInnitServiceProvider implements Factory<ConfigHelper> {

    private final AppModule module;
    /**
     * Despite its name, this supplies the Logger that is passed first to createConfigHelper.
     */
    private final Provider<Logger> appInnitRepositoryProvider;
    private final Provider<PromoAnalyticsBridge> promoServiceProvider;
    private final Provider<AppConfig.MarketType> appInnitSettingsProvider;
    /**
     * Supplies the function that maps a set of PurchaseItem to an Observable emitting sets of
     * strings.
     */
    private final Provider<RxUtils.DelegatingFunc1<Set<PurchaseItem>, Observable<Set<String>>>> appInnitStateProvider;
    private final Provider<Observable<Void>> appInnitCompletableProvider;

    public AppInnitServiceProvider(AppModule module,
            Provider<Logger> appInnitRepositoryProvider,
            Provider<PromoAnalyticsBridge> promoServiceProvider,
            Provider<AppConfig.MarketType> appInnitSettingsProvider,
            Provider<RxUtils.DelegatingFunc1<Set<PurchaseItem>, Observable<Set<String>>>> appInnitStateProvider,
            Provider<Observable<Void>> appInnitCompletableProvider) {
        this.module = module;
        this.appInnitRepositoryProvider = appInnitRepositoryProvider;
        this.promoServiceProvider = promoServiceProvider;
        this.appInnitSettingsProvider = appInnitSettingsProvider;
        this.appInnitStateProvider = appInnitStateProvider;
        this.appInnitCompletableProvider = appInnitCompletableProvider;
    }

    @Override
    public ConfigHelper get() {
        // Arguments are fetched in parameter order, one get() per provider per call. A provider
        // that throws stops construction before createConfigHelper runs, and a null helper throws
        // NullPointerException.
        return Preconditions.checkNotNull(
                module.createConfigHelper(appInnitRepositoryProvider.get(), promoServiceProvider.get(),
                        appInnitSettingsProvider.get(), appInnitStateProvider.get(),
                        appInnitCompletableProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
