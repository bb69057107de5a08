/*
 * Pairs each of three input methods with a fixed lowercase analytics string, set at enum
 * construction and read through getValue.
 */
package com.tornelor.piano.analytics.input;

import kotlin.jvm.internal.Intrinsics;

public enum InputMethod {
    AUDIO("audio"),
    MIDI("midi"),
    NOTATION("notation");
    private final String value;

    public final String getValue() {
        return this.value;
    }

    private InputMethod(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.value = value;
    }
}
