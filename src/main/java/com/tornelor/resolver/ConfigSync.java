/*
 * Reacts to promo events by driving a ConfigHelper. Closing a promo refreshes the config with a
 * filter that answers false for every input, and acting on a promo fetches config only for users
 * who are not premium.
 */
package com.tornelor.resolver;

import com.tornelor.piano.SettingsStore;
import com.tornelor.piano.contracts.PromoView;
import com.bellatix.appinnit.controller.ConfigHelper;

import kotlin.jvm.internal.Intrinsics;
import rx.functions.Func1;

public final class ConfigSync implements PromoView {
    private final ConfigHelper config;
    private final SettingsStore preferences;


    @Override
    public final void onPromoClose() {
        // The same shared filter instance is reused on every close.
        this.config.refresh(ConfigSync.AlwaysFalseFilter.instance);
    }

    @Override
    public final void onPromoAction() {
        if (!this.preferences.isPremium()) {
            this.config.fetch();
        }

    }

    public ConfigSync(ConfigHelper config, SettingsStore preferences) {
        Intrinsics.checkParameterIsNotNull(config, "config");
        Intrinsics.checkParameterIsNotNull(preferences, "preferences");

        this.config = config;
        this.preferences = preferences;
    }

    /**
     * RxJava Func1 that ignores its argument and returns Boolean.FALSE; the type parameters play
     * no part because it implements the raw interface.
     */
    static final class AlwaysFalseFilter<T, R> implements Func1 {
        @Override
        public final Object call(Object it) {
            return Boolean.FALSE;
        }

        public static final AlwaysFalseFilter instance = new AlwaysFalseFilter<Object, Object>();
    }
}
