/*
 * Ad kinds that AdManager rotates, each with a fixed string key; also used as the rotation map
 * key.
 */
package com.tornelor.ads;

public enum AdType {
    BANNER("advt_banner"),
    REWARDED_VIDEO("advt_rewarded"),
    INTERSTITIAL_STATIC("advt_interstitial_static"),
    INTERSTITIAL_VIDEO("advt_interstitial_video");

    public final String key;

    AdType(String str) {
        key = str;
    }
}
