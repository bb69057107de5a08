/*
 * Answers the two split-screen pre-listening flags, each by reading a Boolean through its own
 * FirebaseDelegate bound to a remote config key. Each getter passes its delegate the property
 * reference at a fixed index of the static table. The table order and the indexes used in the
 * getters must therefore stay in step.
 */
package com.tornelor.piano.features;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class SplitScreenFeatureFirebaseImpl implements SplitScreenFeature {

    /**
     * Index 0 describes isNeedAutoPreListeningOfPremiumSong and index 1 describes
     * isNeedPreListeningOfRewardedSong. Reordering these entries would hand each delegate the
     * other getter's property.
     */
    static final KProperty[] $$delegatedProperties = new KProperty[]{
        (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SplitScreenFeatureFirebaseImpl.class), "isNeedAutoPreListeningOfPremiumSong", "isNeedAutoPreListeningOfPremiumSong()Z")),
        (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SplitScreenFeatureFirebaseImpl.class), "isNeedPreListeningOfRewardedSong", "isNeedPreListeningOfRewardedSong()Z"))
    };

    @Deprecated
    public static final Companion Companion = new Companion(null);
    private static final String KEY_PRE_LISTEN_OF_PREMIUM_SONG = "split_screen_auto_pre_listen_of_premium_song";
    private static final String KEY_PRE_LISTEN_OF_REWARDED_SONG = "split_screen_auto_pre_listen_of_rewarded_song";

    private final FirebaseDelegate isNeedAutoPreListeningOfPremiumSong$delegate = new FirebaseDelegate<>(
            KEY_PRE_LISTEN_OF_PREMIUM_SONG,
            Reflection.getOrCreateKotlinClass(Boolean.class)
    );

    private final FirebaseDelegate isNeedPreListeningOfRewardedSong$delegate = new FirebaseDelegate<>(
            KEY_PRE_LISTEN_OF_REWARDED_SONG,
            Reflection.getOrCreateKotlinClass(Boolean.class)
    );

    @Override
    public final boolean isNeedAutoPreListeningOfPremiumSong() {
        // The cast unboxes the delegate's value, so a null would throw NullPointerException.
        return (Boolean) isNeedAutoPreListeningOfPremiumSong$delegate.getValue(this, $$delegatedProperties[0]);
    }

    @Override
    public final boolean isNeedPreListeningOfRewardedSong() {
        // Reads entry 1, which pairs this getter with the rewarded-song delegate.
        return (Boolean) isNeedPreListeningOfRewardedSong$delegate.getValue(this, $$delegatedProperties[1]);
    }

    private static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
