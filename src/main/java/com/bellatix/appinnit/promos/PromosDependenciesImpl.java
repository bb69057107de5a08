/*
 * Builds the promo dependencies from the app dependencies. Preference-backed counters, a
 * GlideImageLoader and a scheme checker are created once in the constructor and then returned as
 * they are. The activity filter and the day limit are read from the app dependencies on each call.
 */
package com.bellatix.appinnit.promos;

import android.app.Activity;

import com.bellatix.appinnit.PackageResolver;
import com.bellatix.appinnit.PromoCounters;
import com.bellatix.appinnit.dependencies.AppDependencies;
import com.bellatix.appinnit.promos.model.UrlSchemePromo;
import com.bellatix.appinnit.promos.storage.GlideImageLoader;
import com.bellatix.appinnit.promos.storage.ImageLoader;
import com.bellatix.appinnit.promos.storage.PrefsCounterProvider;

import rx.functions.Func1;

public final class PromosDependenciesImpl implements PromosDependencies {
    private AppDependencies dependencies;
    private PromoCounters counters;
    private UrlSchemePromo.SchemeChecker packageFilter;
    private ImageLoader store;

    public PromosDependenciesImpl(AppDependencies dependencies) {
        this.dependencies = dependencies;
        counters = new PrefsCounterProvider(this.dependencies.getContext());
        store = new GlideImageLoader(dependencies.getContext(), dependencies.getLogger());

        // The resolver is fetched once here and captured by the checker below.
        final PackageResolver resolver = this.dependencies.getPackageResolver();
        packageFilter = new UrlSchemePromo.SchemeChecker() {
            @Override
            public final boolean accepts(String scheme) {
                // A scheme is accepted only when an installed package has exactly that name, so
                // the scheme string is used as a package name.
                return resolver.isPackageInstalled(scheme);
            }
        };

        dependencies.getLogger().debug("PromosDependenciesImpl", "created");
    }


    @Override
    public final PromoCounters getCounters() {
        return counters;
    }

    @Override
    public final UrlSchemePromo.SchemeChecker getPackageFilter() {
        return packageFilter;
    }

    @Override
    public final AppDependencies getAppDependencies() {
        return dependencies;
    }

    @Override
    public final ImageLoader getPromoStore() {
        return store;
    }

    @Override
    public final Func1<Activity, Boolean> getActivityFilter() {
        return dependencies.getActivityFilter();
    }

    @Override
    public final int getDayLimit() {
        // The day limit is whatever the app dependencies report as their maximum retries.
        return dependencies.getMaxRetries();
    }
}
