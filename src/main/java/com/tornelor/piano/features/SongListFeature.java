package com.tornelor.piano.features;

/**
 * The two rewarded-song methods are meaningful only when isFeatureConfigured() returns true.
 */
public interface SongListFeature extends ConfigurableFeature {

    /**
     * Needs to be invoked if isFeatureConfigured() returns true.
     * Indicates whether there is no rewarded songs in the songs list.
     *
     * @return true, if there is no rewarded songs, false otherwise.
     */
    boolean getHasNoRewardedSongs();

    /**
     * Needs to be invoked if isFeatureConfigured() returns true.
     * Indicates whether pre listening of a rewarded song is available.
     *
     * @return true, if pre listening of a rewarded song is available, false otherwise.
     */
    boolean isPreListeningOfRewardedSongAvailable();

    /**
     * Indicates whether pre listening of a premium song is available.
     *
     * @return true, if pre listening of a premium song is available, false otherwise.
     */
    boolean isPreListeningOfPremiumSongAvailable();
}
