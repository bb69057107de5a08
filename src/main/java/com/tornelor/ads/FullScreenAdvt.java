/*
 * Base for full-screen ads; its autoReload flag, true by default, makes AdManager load the ad
 * again after it closes.
 */
package com.tornelor.ads;

import android.app.Activity;

public abstract class FullScreenAdvt<T> extends Advt<T> {
    private boolean autoReload = true;

    public FullScreenAdvt(Activity activity, AdType adType) {
        super(activity, adType);
    }

    final boolean isAutoReload() {
        return autoReload;
    }
}
