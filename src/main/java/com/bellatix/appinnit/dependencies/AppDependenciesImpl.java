/*
 * Holds the SDK-wide services behind the AppDependencies contract. Most values are stored exactly
 * as passed in, but the package resolver and the promo disk cache are built here from the context
 * and logger. The incoming app-state stream is bridged into a BehaviorSubject, so anyone who
 * subscribes to getAppState later still gets the latest ActivityEvent. Every field is final, so an
 * instance is fully set up by its constructor and never changes afterwards.
 */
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

import rx.Observable;
import rx.functions.Func1;

public final class AppDependenciesImpl implements AppDependencies {

    private final AnalyticsTracker appInfo;
    private final Context context;
    private final Logger logger;
    private final AppConfig.Platform preferences;
    /**
     * A BehaviorSubject replays its most recent event to each new subscriber. It is created as a
     * field initializer, so it already exists when the constructor subscribes it to appState.
     */
    private final rx.subjects.BehaviorSubject<ActivityEvent> state = rx.subjects.BehaviorSubject.create();
    private final Func1<Set<PurchaseItem>, Observable<Set<String>>> segmentFilter;
    private final int maxRetries;
    private final PackageResolver packageResolver;
    private final Func1<Activity, Boolean> activityFilter;
    private final Cache promoStore;


    public AppDependenciesImpl(Context context,
                               AnalyticsTracker appInfo,
                               Logger logger,
                               int maxRetries,
                               AppConfig.Platform platform,
                               Observable<ActivityEvent> appState,
                               Func1<Set<PurchaseItem>, Observable<Set<String>>> filter,
                               Func1<Activity, Boolean> activityFilter) {

        this.context = context;
        this.appInfo = appInfo;
        this.logger = logger;
        this.preferences = platform;
        // Subscribing in the constructor, rather than lazily in getAppState, makes the subject
        // collect events as soon as the object exists. Events that appState emitted before this
        // line reach the subject only if appState itself replays them.
        appState.subscribe(SubscriberAdapter.toSubscriber(state));
        this.segmentFilter = filter;
        this.maxRetries = maxRetries;
        // The package resolver and the promo store are created from the context, and the store
        // also from the logger, instead of being injected. Each instance therefore owns its own
        // resolver and disk cache.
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
    public final Observable<ActivityEvent> getAppState() {
        // asObservable hides the subject, so callers can subscribe to state events but cannot push
        // events into it.
        return state.asObservable();
    }

    @Override
    public final Func1<Set<PurchaseItem>, Observable<Set<String>>> getSegmentFilter() {
        return segmentFilter;
    }

    @Override
    public final Func1<Activity, Boolean> getActivityFilter() {
        return activityFilter;
    }

    @Override
    public final int getMaxRetries() {
        return maxRetries;
    }
}
