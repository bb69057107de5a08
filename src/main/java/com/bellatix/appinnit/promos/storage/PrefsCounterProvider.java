/*
 * Supplies counters that all share one private PROMO_PREFS file, each keyed by its own name.
 */
package com.bellatix.appinnit.promos.storage;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsCounterProvider extends com.bellatix.appinnit.PromoCounters {

    /**
     * This strong reference keeps the preferences alive for the counters' weak references while
     * the provider is reachable.
     */
    private SharedPreferences preferences;

    public PrefsCounterProvider(Context context) {
        preferences = context.getSharedPreferences("PROMO_PREFS", Context.MODE_PRIVATE);
    }

    @Override
    protected final com.bellatix.appinnit.Counter createCounter(String name) {
        return new PrefsCounter(preferences, name);
    }
}
