/*
 * Reads the hide-close-button flag through a FirebaseDelegate keyed "hide_close_button" and typed
 * Boolean, passing it the single KProperty in $$delegatedProperties.
 */
package com.tornelor.piano.features;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class GameModeSelectionOverlayFeatureImpl implements GameModeSelectionOverlayFeature {
    /**
     * Holds the same literal as the delegate's key below, but the delegate does not read this
     * constant.
     */
    private static final String KEY_HIDE_CLOSE_BUTTON = "hide_close_button";
    @Deprecated
    public static final Companion Companion = new Companion(null);
    private final FirebaseDelegate isNeedToHideCloseButton$delegate = new FirebaseDelegate("hide_close_button", Reflection.getOrCreateKotlinClass(Boolean.class));
    /**
     * Single entry at index 0, which isNeedToHideCloseButton passes to the delegate.
     */
    static final KProperty[] $$delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(GameModeSelectionOverlayFeatureImpl.class), "isNeedToHideCloseButton", "isNeedToHideCloseButton()Z"))};

    @Override
    public final boolean isNeedToHideCloseButton() {
        // Casts the delegate's Object result to Boolean and unboxes it, so a null result would
        // throw NullPointerException.
        return ((Boolean) this.isNeedToHideCloseButton$delegate.getValue(this, $$delegatedProperties[0])).booleanValue();
    }

    private static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
