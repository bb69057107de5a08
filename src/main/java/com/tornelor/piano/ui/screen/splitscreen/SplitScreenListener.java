/*
 * Events from a split screen: unlock with a chosen item, primary and secondary clicks, dismissal
 * and display.
 */
package com.tornelor.piano.ui.screen.splitscreen;

import com.tornelor.piano.purchase.PurchaseItem;

public interface SplitScreenListener {
    void onUnlock(PurchaseItem selectedItem);

    void onPrimaryClick();

    void onSecondaryClick();

    void onDismiss();

    void onShown();
}
