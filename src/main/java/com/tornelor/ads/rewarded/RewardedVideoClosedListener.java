/*
 * Tracks whether a rewarded video completed and, when it closes, tells the source's timer listener
 * whether the reward was earned.
 */
package com.tornelor.ads.rewarded;

import com.tornelor.ads.rewarded.RewardedVideoListener;

public final class RewardedVideoClosedListener extends RewardedVideoListener {

    private boolean rewarded;
    final RewardedVideoCallbacks callbacks;

    RewardedVideoClosedListener(RewardedVideoCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public final void onRewardedVideoCompleted(String adUnitId) {
        // Never cleared in this class, so a later close on the same listener instance still counts
        // as rewarded.
        rewarded = true;
    }

    @Override
    public final void onRewardedVideoClosed(String adUnitId) {
        // Closing before the video completed reports a missed reward.
        if (rewarded) RewardedVideoSource.getTimer(callbacks.getSource()).onVideoRewarded();
        else RewardedVideoSource.getTimer(callbacks.getSource()).onVideoFailed();
    }
}
