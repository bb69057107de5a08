/*
 * Three navigation sources, each paired with a short string held in a private field that this enum
 * offers no getter for.
 */
package com.tornelor.piano.analytics.navigation;

import kotlin.jvm.internal.Intrinsics;

public enum NavigationSource {
    SONG_LIST("list"),
    COMPLETE_SCREEN("next"),
    PUSH("push");
    private final String value;

    private NavigationSource(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.value = value;
    }
}
