// Stand-in for the attribution SDK's entry point (AppsFlyer 4.x under a renamed package): it tracks and sends nothing.
package com.configapps;

import android.app.Application;
import android.content.Context;

public final class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /** No attribution service: the listener is never called. */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        return this;
    }

    /**
     * Ignores both arguments, whereas the SDK's startTracking begins session reporting.
     */
    public void startTracking(Application application, String devKey) {
    }
}
