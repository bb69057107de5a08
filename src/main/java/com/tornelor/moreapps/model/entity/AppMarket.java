/*
 * Lists the app stores a link can target, each paired with a deep-link URI prefix read through
 * getUrl; UNDEFINED carries an empty prefix.
 */
package com.tornelor.moreapps.model.entity;

import kotlin.jvm.internal.Intrinsics;

public enum AppMarket {
    UNDEFINED(""),
    GOOGLE_PLAY("market://details?id="),
    AMAZON("amzn://apps/android?p="),
    SAMSUNG("samsungapps://ProductDetail/");

    private final String url;

    AppMarket(String url) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        this.url = url;
    }

    public final String getUrl() {
        return url;
    }
}
