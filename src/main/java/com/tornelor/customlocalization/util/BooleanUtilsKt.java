/*
 * Turns a nullable Boolean into a primitive; null becomes true or false depending on which
 * accessor is called.
 */
package com.tornelor.customlocalization.util;

public final class BooleanUtilsKt {
    public static final boolean getOrTrue(Boolean value) {
        return getOrDefault(value, true);
    }

    public static final boolean getOrFalse(Boolean value) {
        return getOrDefault(value, false);
    }

    private static final boolean getOrDefault(Boolean value, boolean defaultValue) {
        // Unboxes non-null values as they are, so an explicit false stays false even in getOrTrue.
        return value != null ? value : defaultValue;
    }
}
