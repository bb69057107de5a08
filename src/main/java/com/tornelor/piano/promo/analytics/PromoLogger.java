/*
 * Routes the promo library's log calls to Android Log, prefixing every tag with PromoLib so they
 * can be filtered together.
 */
package com.tornelor.piano.promo.analytics;

import android.util.Log;

import com.bellatix.appinnit.analytics.Logger;

public final class PromoLogger implements Logger {
    private static String tag(String tag) {
        return  "PromoLib: " + tag;
    }

    @Override public final void debug(String tag, String message) {
        Log.d(tag(tag), message);
    }

    @Override public final void verbose(String tag, String message) {
        Log.w(tag(tag), message);
    }

    @Override public final void error(String tag, String message) {
        Log.e(tag(tag), message);
    }

    @Override public final void debug(String tag, Throwable e) {
        // A null throwable produces no log entry at all.
        if (e != null) {
            Log.e(tag(tag), e.getMessage(), e);
        }
    }
}
