/*
 * Callback contract with one no-argument method per rewarded-video event: open, complete, reward,
 * and four kinds of failure.
 */
package com.tornelor.ads.callback;

/**
 * Outcome of a rewarded video, as RewardedVideoSource reports it.
 */
public interface AdEventListener {

    void onVideoOpened();

    void onVideoCompleted();

    void onVideoRewarded();

    void onVideoFailed();

    void onNetworkError();

    void onNoFill();

    void onInternalError();
}
