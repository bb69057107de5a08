/*
 * Names three digit sets, each holding its digit characters as one string that getValue returns
 * unchanged.
 */
package com.tornelor.customlocalization.locale;

import kotlin.jvm.internal.Intrinsics;

public enum DigitSet {
    DEFAULT("1234567890"),
    ARABIC("٠١٢٣٤٥٦٧٨٩١٠"),
    BENGALI("০১২৩৪৫৬৭৮৯");

    private final String value;

    DigitSet(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
