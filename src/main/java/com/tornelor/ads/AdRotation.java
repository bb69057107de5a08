/*
 * Ordered list of the ads of one type, with a cursor on the current ad. next() advances the cursor
 * circularly: with three ads, index 2 wraps to 0. Adding a non-null ad resets the cursor to 0.
 * current() on an empty list throws IndexOutOfBoundsException, which is why AdManager checks
 * hasAds first. The ready flag starts true.
 */
package com.tornelor.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

final class AdRotation {
    private List<Advt> ads = new ArrayList();
    private AtomicInteger index = new AtomicInteger(0);
    private boolean ready = true;

    AdRotation() {
    }

    final void add(Advt advt) {
        if (advt != null) {
            ads.add(advt);
            index.set(0);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    final List<Advt> getAds() {
        return ads;
    }

    final Advt current() {
        return ads.get(index.get());
    }

    final boolean isReady() {
        return ready;
    }

    final void setReady(boolean z) {
        ready = true;
    }

    final int getIndex() {
        return index.get();
    }

    final boolean hasAds() {
        return !ads.isEmpty();
    }

    final void next() {
        int i = index.get() + 1;
        AtomicInteger atomicInteger = index;
        if (i >= ads.size()) {
            i = 0;
        }
        atomicInteger.set(i);
    }

    final void updateActivity(Activity activity) {
        for (Advt advt: ads) {
            advt.setActivity(activity);
        }
    }

    final void pause() {
        for (Advt advt: ads) {
        }
    }

    final void resume() {
        for (Advt advt: ads) {
        }
    }
}
