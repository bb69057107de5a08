/*
 * Static setters that each store one service in a BaseActivity field: SettingsStore in settings,
 * FeatureRegistry in featureManager, ConfigHelper in promoManager, PromoView in flowController and
 * Analyst in analytics.
 */
package com.tornelor.piano;

import com.tornelor.analytics.Analyst;
import com.tornelor.piano.contracts.PromoView;
import com.bellatix.appinnit.controller.ConfigHelper;

/**
 * Dependency injector for BaseActivity
 */
public final class ActivityInjector {
    public static void setPrimaryManager(BaseActivity self, SettingsStore settingsStore) {
        self.settings = settingsStore;
    }

    public static void setFeatureManager(BaseActivity self, FeatureRegistry featureRegistry) {
        self.featureManager = featureRegistry;
    }

    public static void setRepository(BaseActivity self, ConfigHelper repository) {
        self.promoManager = repository;
    }

    public static void setFeatureRegistry(BaseActivity self, PromoView promo) {
        self.flowController = promo;
    }

    public static void setConfig(BaseActivity self, Analyst analyst) {
        self.analytics = analyst;
    }
}
