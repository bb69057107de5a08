/*
 * Compile-time defaults for feature flags and SKUs; both SKU constants hold the same string, which
 * OnboardingFeature also uses as its SKU defaults.
 */
package com.tornelor.piano.features;

public final class DefaultFeatureValuesKt {
    public static final boolean DEFAULT_IS_ENABLED_UNLOCK_SONG_FEATURE = true;
    public static final boolean DEFAULT_SHOW_SAVE_PROGRESS_DIALOG = true;
    public static final String DEFAULT_SKU = "piano.yearly.40";
    public static final String DEFAULT_SKU_UNLOCK_SONG_SAVE_PROGRESS = "piano.yearly.40";
    public static final boolean DEFAULT_USE_UNLOCK_TEXT_ON_BUTTON = true;
}
