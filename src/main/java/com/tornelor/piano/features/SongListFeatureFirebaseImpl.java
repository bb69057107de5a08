/*
 * Answers the song-list settings from a remote config instance. Two flags are stored as longs, and
 * one is a Boolean read through a FirebaseDelegate. isFeatureConfigured checks that neither long
 * key holds the -1 sentinel, and the two long-backed getters treat only the value 1 as true. The
 * premium pre-listening flag goes through the delegate with the property reference held in the
 * static table.
 */
package com.tornelor.piano.features;

import com.fenrorel.firebase.remoteconfig.FirebaseRemoteConfig;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class SongListFeatureFirebaseImpl implements SongListFeature {

    static final KProperty[] $$delegatedProperties = new KProperty[]{
        (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SongListFeatureFirebaseImpl.class), "isPreListeningOfPremiumSongAvailable", "isPreListeningOfPremiumSongAvailable()Z"))
    };

    public static final Companion Companion = new Companion(null);
    /**
     * Sentinel meaning a long key is unset; isDefaultLong compares against it.
     */
    private static final long DEFAULT_VALUE = -1L;
    /**
     * Only this exact value maps to true; 0, 2 or -1 all give false.
     */
    private static final long VALUE_EQUALS_TO_TRUE = 1L;
    public static final String HAS_NO_REWARDED_SONGS = "has_no_rewarded_songs";
    public static final String IS_PRE_LISTENING_OF_REWARDED_SONG_AVAILABLE = "is_pre_listening_of_rewarded_song_available";
    private static final String IS_PRE_LISTENING_OF_PREMIUM_SONG_AVAILABLE = "is_pre_listening_of_premium_song_available";

    private final FirebaseRemoteConfig frc = FirebaseRemoteConfig.getInstance();

    private final FirebaseDelegate isPreListeningOfPremiumSongAvailable$delegate = new FirebaseDelegate<>(
            IS_PRE_LISTENING_OF_PREMIUM_SONG_AVAILABLE,
            Reflection.getOrCreateKotlinClass(Boolean.class)
    );

    @Override
    public final boolean isFeatureConfigured() {
        // Both keys must differ from -1. Values 1 and 0 give true, while -1 in either key gives
        // false even if the other key is set.
        return !this.isDefaultLong("has_no_rewarded_songs")
                && !this.isDefaultLong("is_pre_listening_of_rewarded_song_available");
    }

    @Override
    public final boolean getHasNoRewardedSongs() {
        return this.longMapToBoolean("has_no_rewarded_songs");
    }

    @Override
    public final boolean isPreListeningOfRewardedSongAvailable() {
        return this.longMapToBoolean("is_pre_listening_of_rewarded_song_available");
    }

    private boolean isDefaultLong(String key) {
        return this.frc.getLong(key) == DEFAULT_VALUE;
    }

    /**
     * For example, getLong returning 1 yields true, and any other long yields false.
     */
    private boolean longMapToBoolean(String key) {
        return this.frc.getLong(key) == VALUE_EQUALS_TO_TRUE;
    }

    /**
     * Read from the "is_pre_listening_of_premium_song_available" remote config key.
     */
    @Override
    public final boolean isPreListeningOfPremiumSongAvailable() {
        return (Boolean) this.isPreListeningOfPremiumSongAvailable$delegate.getValue(this, $$delegatedProperties[0]);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
