/*
 * Dagger factory that produces the PromoView by combining a SettingsStore and a ConfigHelper in
 * the static AppModule.createSettingsResolver.
 */
package com.tornelor.piano.di.module;

import com.tornelor.piano.SettingsStore;
import com.tornelor.piano.contracts.PromoView;
import com.bellatix.appinnit.controller.ConfigHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConfigResolverProvider implements Factory<PromoView> {

    private final AppModule module;
    /**
     * Supplies the SettingsStore that is passed first to createSettingsResolver.
     */
    private final Provider<SettingsStore> gameProvider;
    private final Provider<ConfigHelper> appInnitServiceProvider;

    public ConfigResolverProvider(AppModule module, Provider<SettingsStore> gameProvider,
            Provider<ConfigHelper> appInnitServiceProvider) {
        this.module = module;
        this.gameProvider = gameProvider;
        this.appInnitServiceProvider = appInnitServiceProvider;
    }

    @Override
    public PromoView get() {
        AppModule module = this.module;
        // Both providers are asked before the call, SettingsStore first. A null PromoView result
        // throws NullPointerException with Dagger's @Provides message.
        return Preconditions.checkNotNull(
                AppModule.createSettingsResolver(gameProvider.get(), appInnitServiceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
