/*
 * Immutable holder of one RewardedVideoSource, set once in the constructor and returned unchanged
 * by getSource.
 */
package com.tornelor.ads.rewarded;

/**
 * Holds the source whose listener RewardedVideoClosedListener reports to.
 */
public final class RewardedVideoCallbacks {
    private final RewardedVideoSource source;

    public RewardedVideoCallbacks(RewardedVideoSource source) {
        this.source = source;
    }

    public final RewardedVideoSource getSource() {
        return source;
    }
}
