package com.bellatix.appinnit.dependencies;

import android.app.Activity;
import android.content.Context;

import com.bellatix.appinnit.AppConfig;
import com.bellatix.appinnit.PackageResolver;
import com.bellatix.appinnit.analytics.AnalyticsTracker;
import com.bellatix.appinnit.analytics.Logger;
import com.bellatix.appinnit.billing.PurchaseItem;
import com.bellatix.appinnit.lifecycle.ActivityEvent;
import com.bellatix.appinnit.promos.storage.Cache;

import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

/**
 * dependencies required by application
 *
 * @see Logger
 * @see AppConfig.Platform
 */
public interface AppDependencies {

    /**
     * information about app
     */
    AnalyticsTracker getAppInfo();

    /**
     * application context
     */
    Context getContext();

    /**
     * logger to log SDK internal messages
     */
    Logger getLogger();

    /**
     * user preferences available from app
     */
    AppConfig.Platform getPreferences();

    /**
     * current application state
     */
    Observable<ActivityEvent> getAppState();


    /**
     * segment filter
     */
    Func1<Set<PurchaseItem>, Observable<Set<String>>> getSegmentFilter();

    /**
     * filter for activities
     */
    Func1<Activity, Boolean> getActivityFilter();

    /**
     * maximum retries
     */
    int getMaxRetries();

    /**
     * return package resolver
     */
    PackageResolver getPackageResolver();

    /**
     * return data store for promos
     */
    Cache getPromoStore();

}
