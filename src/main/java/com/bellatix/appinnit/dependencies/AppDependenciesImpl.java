package com.bellatix.appinnit.dependencies;

import android.app.Activity;
import android.content.Context;

import com.bellatix.appinnit.AppConfig;
import com.bellatix.appinnit.PackageResolver;
import com.bellatix.appinnit.analytics.AnalyticsTracker;
import com.bellatix.appinnit.analytics.Logger;
import com.bellatix.appinnit.billing.PurchaseItem;
import com.bellatix.appinnit.lifecycle.ActivityEvent;
import com.bellatix.appinnit.promos.PackageCheckerImpl;
import com.bellatix.appinnit.promos.storage.Cache;
import com.bellatix.appinnit.promos.storage.GsonDiskCache;
import com.bellatix.appinnit.rx.SubscriberAdapter;

import java.util.Set;

import rx.b.f;
import rx.e_2;

public final class AppDependenciesImpl implements AppDependencies {

    private final AnalyticsTracker appInfo;
    private final Context context;
    private final Logger logger;
    private final AppConfig.Platform preferences;
    /**
     * Subject with no initial value: it relays every event from the appState passed to the
     * constructor and hands subscribers a read-only view via getAppState.
     */
    private final rx.h.a_2<ActivityEvent> state = rx.h.a_2.e();
    private final f<Set<PurchaseItem>, e_2<Set<String>>> segmentFilter;
    private final int maxRetries;
    private final PackageResolver packageResolver;
    private final f<Activity, Boolean> activityFilter;
    private final Cache promoStore;


    /**
     * Creates the package resolver and the promo disk cache from the given context; the other
     * collaborators are stored exactly as supplied.
     */
    public AppDependenciesImpl(Context context,
                               AnalyticsTracker appInfo,
                               Logger logger,
                               int maxRetries,
                               AppConfig.Platform platform,
                               e_2<ActivityEvent> appState,
                               f<Set<PurchaseItem>, e_2<Set<String>>> filter,
                               f<Activity, Boolean> activityFilter) {

        this.context = context;
        this.appInfo = appInfo;
        this.logger = logger;
        this.preferences = platform;
        // Subscribes at construction time, so events emitted by appState before any caller
        // subscribes to getAppState pass through the subject without being kept for them.
        appState.a(SubscriberAdapter.toSubscriber(state));
        this.segmentFilter = filter;
        this.maxRetries = maxRetries;
        this.packageResolver = new PackageCheckerImpl(context);
        this.promoStore = new GsonDiskCache(context, logger);
        this.activityFilter = activityFilter;
    }

    @Override
    public final AnalyticsTracker getAppInfo() {
        return appInfo;
    }

    @Override
    public final Context getContext() {
        return context;
    }

    @Override
    public final Logger getLogger() {
        return logger;
    }

    @Override
    public final AppConfig.Platform getPreferences() {
        return preferences;
    }

    @Override
    public final PackageResolver getPackageResolver() {
        return packageResolver;
    }

    @Override
    public final Cache getPromoStore() {
        return promoStore;
    }

    @Override
    public final e_2<ActivityEvent> getAppState() {
        // Exposes the subject as a plain observable so callers can only subscribe and cannot push
        // events into the shared state.
        return state.b();
    }

    @Override
    public final f<Set<PurchaseItem>, e_2<Set<String>>> getSegmentFilter() {
        return segmentFilter;
    }

    @Override
    public final f<Activity, Boolean> getActivityFilter() {
        return activityFilter;
    }

    @Override
    public final int getMaxRetries() {
        return maxRetries;
    }
}
