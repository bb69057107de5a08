/*
 * Answers the rate-us flag by reading a Boolean through a FirebaseDelegate bound to the
 * "is_rate_us_enabled" key, passing it the matching property reference from the static table.
 */
package com.tornelor.piano.features;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class RateUsFeatureFirebaseImpl implements RateUsFeature {

    /**
     * Index 0 is the property reference handed to the delegate in isRateUsEnabled, so the table
     * order must match that index.
     */
    static final KProperty[] $$delegatedProperties = new KProperty[]{
        (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RateUsFeatureFirebaseImpl.class), "isRateUsEnabled", "isRateUsEnabled()Z"))
    };
    public static final Companion Companion = new Companion(null);

    public static final String IS_RATE_US_ENABLED = "is_rate_us_enabled";
    private final FirebaseDelegate isRateUsEnabled$delegate = new FirebaseDelegate<>(
            IS_RATE_US_ENABLED,
            Reflection.getOrCreateKotlinClass(Boolean.class)
    );

    /**
     * If true, then rate us feature enabled.
     */
    @Override
    public final boolean isRateUsEnabled() {
        // The cast unboxes the delegate's value, so a null result would throw
        // NullPointerException.
        return (Boolean) isRateUsEnabled$delegate.getValue(this, $$delegatedProperties[0]);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
