/*
 * Persists one ETag per URL in private shared preferences, stored under the URL prefixed with a
 * fixed key. One global reset flag is true until the first save, and while it is set hasEtag
 * reports no ETag for any URL, though getEtag still returns whatever is stored.
 */
package com.bellatix.appinnit.loader.etag;

import android.content.Context;
import android.content.SharedPreferences;

public final class EtagStore {
    private static final String RESET_ETAG_KEY = "RESET_ETAG_KEY";
    private static final String ETAG_KEY = "ETAG_KEY/";
    private Context context;

    public EtagStore(Context context) {
        this.context = context;
    }

    private static String keyFor(String baseUrl) {
        return ETAG_KEY + baseUrl;
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences("Etag Preferences", Context.MODE_PRIVATE);
    }

    // reports no etag until one has been saved after a reset
    public final boolean hasEtag(String url) {
        // The flag defaults to true when absent, so a fresh install reports no ETag.
        if (getPrefs().getBoolean(RESET_ETAG_KEY, true)) {
            return false;
        }

        String etagKey = keyFor(url);
        return getPrefs().getString(etagKey, null) != null;
    }

    public final String getEtag(String url) {
        String etagKey = keyFor(url);
        return getPrefs().getString(etagKey, null);
    }

    public final void saveEtag(String etag, String url) {
        String etagKey = keyFor(url);
        getPrefs().edit().putString(etagKey, etag).apply();
        // Clearing the shared reset flag after storing lets every stored URL count for hasEtag
        // again, not just this one.
        getPrefs().edit().putBoolean(RESET_ETAG_KEY, false).apply();
    }
}
