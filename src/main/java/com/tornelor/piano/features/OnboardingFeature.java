/*
 * Holds onboarding settings under the key "onboarding" as plain mutable fields with defaults, each
 * marked with @Include and an @Alias naming its incoming key.
 */
package com.tornelor.piano.features;

import com.tornelor.custompromos.Keyed;
import com.tornelor.custompromos.annotations.Alias;
import com.tornelor.custompromos.annotations.Include;

import kotlin.jvm.internal.Intrinsics;

/**
 * This class contains all keys delivered from custom promotion system
 * related to onboarding
 */
public final class OnboardingFeature implements Keyed {
    private final String key = "onboarding";
    /**
     * Defaults to false, unlike isUnderlinedExit, which starts true.
     */
    @Include
    @Alias(value = "enabled")
    private boolean isEnabled;
    @Include
    @Alias(value = "underlined_exit")
    private boolean isUnderlinedExit = true;
    /**
     * Both SKU fields default to the same literal as DEFAULT_SKU in DefaultFeatureValuesKt, but
     * they repeat the string rather than referencing that constant.
     */
    @Include
    @Alias(value = "sku")
    private String sku = "piano.yearly.40";
    @Include
    @Alias(value = "sku_on_intimidation_popup")
    private String skuOnIntimidationPopup = "piano.yearly.40";

    @Override
    public final String getKey() {
        return this.key;
    }

    public final boolean isEnabled() {
        return this.isEnabled;
    }

    public final void setEnabled(boolean enabled) {
        this.isEnabled = enabled;
    }

    public final boolean isUnderlinedExit() {
        return this.isUnderlinedExit;
    }

    public final void setUnderlinedExit(boolean underlinedExit) {
        this.isUnderlinedExit = underlinedExit;
    }

    public final String getSku() {
        return this.sku;
    }

    public final void setSku(String sku) {
        // The Kotlin check throws on null, so sku can never become null through this setter;
        // setSkuOnIntimidationPopup works the same way.
        Intrinsics.checkParameterIsNotNull(sku, "<set-?>");
        this.sku = sku;
    }

    public final String getSkuOnIntimidationPopup() {
        return this.skuOnIntimidationPopup;
    }

    public final void setSkuOnIntimidationPopup(String skuOnIntimidationPopup) {
        Intrinsics.checkParameterIsNotNull(skuOnIntimidationPopup, "<set-?>");
        this.skuOnIntimidationPopup = skuOnIntimidationPopup;
    }
}
