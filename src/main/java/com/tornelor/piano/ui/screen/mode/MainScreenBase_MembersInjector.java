/*
 * Static helpers that each write one injected field of a MainScreen: bannerRotator, diskCache or
 * analyst. Each one only assigns, so a second call replaces the earlier value.
 */
package com.tornelor.piano.ui.screen.mode;

import com.tornelor.analytics.Analyst;
import com.tornelor.io.cache.DiskCache;
import com.tornelor.piano.features.TopBannerRotatatorFeature;

/**
 * Writes MainScreen's package-private injected fields for the screen injector.
 */
public final class MainScreenBase_MembersInjector {
    private MainScreenBase_MembersInjector() {
    }

    /**
     * Assigns the TopBannerRotatatorFeature to bannerRotator.
     */
    public static void injectKeyboardFeature(MainScreen instance, TopBannerRotatatorFeature bannerRotator) {
        instance.bannerRotator = bannerRotator;
    }

    public static void injectDiskCache(MainScreen instance, DiskCache diskCache) {
        instance.diskCache = diskCache;
    }

    public static void injectAnalyst(MainScreen instance, Analyst analyst) {
        instance.analyst = analyst;
    }
}
