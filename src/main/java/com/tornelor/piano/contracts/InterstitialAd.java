/*
 * Contract for a full-screen ad that is loaded, given a Listener, shown, paused or destroyed; the
 * Listener receives lifecycle events and failures typed by ErrorCode.
 */
package com.tornelor.piano.contracts;

public interface InterstitialAd {
    void load();

    void destroy();

    void pause();

    void setListener(Listener listener);

    void show();

    enum ErrorCode {
        NO_FILL,
        NETWORK,
        INTERNAL
    }

    interface Listener {
        void onAdLoaded();

        void onAdFailed(ErrorCode errorCode);

        void onAdClosed();

        void onAdClicked();

        void onAdShown();

        void onAdImpression();

        void onAdCompleted();
    }
}
