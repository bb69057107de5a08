/*
 * Contract for requesting, checking and dismissing an ad, reporting to a PanelListener.
 */
package com.tornelor.piano.contracts;

import com.tornelor.piano.ui.dialog.PanelListener;

public interface AdLoader {
    void dismissAd();

    boolean isAdReady();

    void requestAd(String placement, String screenName, boolean result, PanelListener panelListener);
}
