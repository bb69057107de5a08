package com.tornelor.piano.features;

/**
 * Flags controlling automatic pre listening in the split screen.
 */
public interface SplitScreenFeature {
    /**
     * Indicates whether the user is automatically switched to pre listening
     * of a premium song.
     *
     * @return true, if automatic pre listening of a premium song is needed, false otherwise.
     */
    boolean isNeedAutoPreListeningOfPremiumSong();

    /**
     * Indicates whether pre listening of a rewarded song is needed.
     *
     * @return true, if pre listening of a rewarded song is needed, false otherwise.
     */
    boolean isNeedPreListeningOfRewardedSong();
}
