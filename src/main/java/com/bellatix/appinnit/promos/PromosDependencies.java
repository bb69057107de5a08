/*
 * Supplies what the promo code needs on top of the app dependencies: counters, a scheme checker
 * for URL-scheme promos, an image loader, an activity filter and a day limit.
 */
package com.bellatix.appinnit.promos;

import android.app.Activity;

import com.bellatix.appinnit.PromoCounters;
import com.bellatix.appinnit.dependencies.AppDependenciesHolder;
import com.bellatix.appinnit.promos.model.UrlSchemePromo;
import com.bellatix.appinnit.promos.storage.ImageLoader;

import rx.functions.Func1;

public interface PromosDependencies extends AppDependenciesHolder {
    PromoCounters getCounters();

    UrlSchemePromo.SchemeChecker getPackageFilter();

    ImageLoader getPromoStore();

    Func1<Activity, Boolean> getActivityFilter();

    int getDayLimit();
}
