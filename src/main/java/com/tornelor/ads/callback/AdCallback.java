/*
 * Callback contract for ad loaded and closed events, plus a readiness query.
 */
package com.tornelor.ads.callback;

public interface AdCallback {

    void onAdLoaded();

    void onAdClosed();

    boolean isReady();

}
