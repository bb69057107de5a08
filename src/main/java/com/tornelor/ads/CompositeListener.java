/*
 * Sends each ad event to a set of listeners after logging it through the base class. Listeners are
 * kept in a HashSet, so adding the same one twice registers it once, and the call order is
 * unspecified. Each dispatch loops over a copy of the set. A listener can therefore add or remove
 * listeners, itself included, during a callback without a ConcurrentModificationException, and the
 * change applies from the next event.
 */
package com.tornelor.ads;

import java.util.HashSet;
import java.util.Set;

public final class CompositeListener extends AdListener {
    private Set<AdListener> listeners = new HashSet();

    public final void addListener(AdListener adListener) {
        listeners.add(adListener);
    }

    public final void removeListener(AdListener adListener) {
        listeners.remove(adListener);
    }

    @Override
    public final void onAdLoaded(Advt advt) {
        super.onAdLoaded(advt);
        for (AdListener onAdLoaded: new HashSet<>(listeners)) {
            onAdLoaded.onAdLoaded(advt);
        }
    }

    @Override
    public final void onAdFailedToLoad(Advt advt, AdError adError) {
        super.onAdFailedToLoad(advt, adError);
        for (AdListener onAdFailedToLoad: new HashSet<>(listeners)) {
            onAdFailedToLoad.onAdFailedToLoad(advt, adError);
        }
    }

    @Override
    public final void onAdOpened(Advt advt) {
        super.onAdOpened(advt);
        for (AdListener onAdOpened: new HashSet<>(listeners)) {
            onAdOpened.onAdOpened(advt);
        }
    }

    @Override
    public final void onAdClosed(Advt advt) {
        super.onAdClosed(advt);
        for (AdListener onAdClosed: new HashSet<>(listeners)) {
            onAdClosed.onAdClosed(advt);
        }
    }

    @Override
    public final void onAdFailedToShow(Advt advt, AdError adError) {
        super.onAdFailedToShow(advt, adError);
        for (AdListener onAdFailedToShow: new HashSet<>(listeners)) {
            onAdFailedToShow.onAdFailedToShow(advt, adError);
        }
    }

    @Override
    public final void onAdClicked(Advt advt) {
        super.onAdClicked(advt);
        for (AdListener onAdClicked: new HashSet<>(listeners)) {
            onAdClicked.onAdClicked(advt);
        }
    }
}
