/*
 * Holds the single process-wide LocalizationCache in a static field. Callers check hasCache before
 * calling getCache, because getCache throws Kotlin's UninitializedPropertyAccessException while
 * nothing is set. LocalizedContext.getCache follows this pattern before installing a Room cache.
 */
package com.tornelor.customlocalization.cache;

import kotlin.jvm.internal.Intrinsics;

public final class CacheRegistry {
    public static LocalizationCache cache;

    public static final CacheRegistry INSTANCE = new CacheRegistry();

    private CacheRegistry() {
    }

    public static LocalizationCache getCache() {
        LocalizationCache localizationCache = cache;
        if (localizationCache == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cache");
        }
        return localizationCache;
    }

    public static void setCache(LocalizationCache localizationCache) {
        Intrinsics.checkParameterIsNotNull(localizationCache, "<set-?>");
        cache = localizationCache;
    }

    public static boolean hasCache() {
        return cache != null;
    }
}
