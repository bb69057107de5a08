/*
 * Keyed settings object that reports the fixed key "remoteLocalization" and exposes one string
 * field, locStringsUrl, through its getter.
 */
package com.tornelor.customlocalization.locale;

import com.tornelor.custompromos.Keyed;
import com.tornelor.custompromos.annotations.Alias;

public final class LocalizationFeature implements Keyed {
    public static final Companion Companion = new Companion();
    public static final String TAG = LocalizationFeature.class.getSimpleName();

    /**
     * Initialised to "", which getLocStringsUrl returns until the field is given another value.
     */
    @Alias(value = "locStringsURL")
    private String locStringsUrl = "";

    public final String getLocStringsUrl() {
        return this.locStringsUrl;
    }

    @Override
    public final String getKey() {
        return "remoteLocalization";
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
