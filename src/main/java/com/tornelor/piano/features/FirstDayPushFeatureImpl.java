/*
 * Reads the four push settings through FirebaseDelegate objects, each bound to a config key and
 * the expected Kotlin class. Each getter passes its own KProperty from $$delegatedProperties to
 * its delegate and casts the returned Object to the interface's type, unboxing the boolean and the
 * number.
 */
package com.tornelor.piano.features;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class FirstDayPushFeatureImpl implements FirstDayPushFeature {
    /**
     * The delegates below repeat these literals instead of referencing the constants, so changing
     * a constant alone does not change which key is read.
     */
    private static final String KEY_BODY = "local_push_1_body";
    private static final String KEY_HOURS_INTERVAL = "local_push_1_hours";
    private static final String KEY_ON = "local_push_1_on";
    private static final String KEY_TITLE = "local_push_1_title";
    @Deprecated
    public static final Companion Companion = new Companion(null);
    private final FirebaseDelegate isPushEnabled$delegate = new FirebaseDelegate("local_push_1_on", Reflection.getOrCreateKotlinClass(Boolean.class));
    private final FirebaseDelegate pushBody$delegate = new FirebaseDelegate("local_push_1_body", Reflection.getOrCreateKotlinClass(String.class));
    private final FirebaseDelegate pushHoursInterval$delegate = new FirebaseDelegate("local_push_1_hours", Reflection.getOrCreateKotlinClass(Double.class));
    private final FirebaseDelegate pushTitle$delegate = new FirebaseDelegate("local_push_1_title", Reflection.getOrCreateKotlinClass(String.class));
    /**
     * Index order is 0 isPushEnabled, 1 pushTitle, 2 pushBody, 3 pushHoursInterval; the getters
     * hard-code these indices, so reordering this array hands each delegate the wrong property.
     */
    static final KProperty[] $$delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FirstDayPushFeatureImpl.class), "isPushEnabled", "isPushEnabled()Z")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FirstDayPushFeatureImpl.class), "pushTitle", "getPushTitle()Ljava/lang/String;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FirstDayPushFeatureImpl.class), "pushBody", "getPushBody()Ljava/lang/String;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FirstDayPushFeatureImpl.class), "pushHoursInterval", "getPushHoursInterval()D"))};

    @Override
    public final String getPushBody() {
        return (String) this.pushBody$delegate.getValue(this, $$delegatedProperties[2]);
    }

    @Override
    public final double getPushHoursInterval() {
        // Casts to Number rather than Double, so any numeric value the delegate returns is
        // converted with doubleValue; a null result would throw when unboxed.
        return ((Number) this.pushHoursInterval$delegate.getValue(this, $$delegatedProperties[3])).doubleValue();
    }

    @Override
    public final String getPushTitle() {
        return (String) this.pushTitle$delegate.getValue(this, $$delegatedProperties[1]);
    }

    @Override
    public final boolean isPushEnabled() {
        // Unboxes the Boolean, so a null result from the delegate would throw
        // NullPointerException.
        return ((Boolean) this.isPushEnabled$delegate.getValue(this, $$delegatedProperties[0])).booleanValue();
    }

    private static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
