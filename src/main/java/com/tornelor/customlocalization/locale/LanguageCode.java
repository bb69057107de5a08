/*
 * Lists language codes as the two-letter strings that Locale.getLanguage returns, so BaseLocalizer
 * can compare the default locale against them.
 */
package com.tornelor.customlocalization.locale;

import kotlin.jvm.internal.Intrinsics;

public enum LanguageCode {
    ARABIC("ar"),
    BENGALI("bn"),
    HINDI("hi");

    private final String value;

    LanguageCode(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
