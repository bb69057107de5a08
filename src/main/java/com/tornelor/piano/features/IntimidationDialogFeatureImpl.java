/*
 * Reads the dialog's on flag through a FirebaseDelegate keyed "intimidation_popup_on" and typed
 * Boolean.
 */
package com.tornelor.piano.features;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class IntimidationDialogFeatureImpl implements IntimidationDialogFeature {
    /**
     * The delegate repeats this literal instead of using the constant, so both must change
     * together.
     */
    private static final String KEY_ON = "intimidation_popup_on";
    @Deprecated
    public static final Companion Companion = new Companion(null);
    private final FirebaseDelegate isEnabled$delegate = new FirebaseDelegate("intimidation_popup_on", Reflection.getOrCreateKotlinClass(Boolean.class));
    static final KProperty[] $$delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(IntimidationDialogFeatureImpl.class), "isEnabled", "isEnabled()Z"))};

    @Override
    public final boolean isEnabled() {
        // Passes KProperty index 0 to the delegate, casts the result to Boolean and unboxes it; a
        // null result would throw.
        return ((Boolean) this.isEnabled$delegate.getValue(this, $$delegatedProperties[0])).booleanValue();
    }

    private static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
