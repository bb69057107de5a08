/*
 * Immutable value pairing a translation key with its text, both checked for null at construction.
 * Two items are equal when both key and value are equal, and hashCode is the key hash times 31
 * plus the value hash, so equal items always hash alike.
 */
package com.tornelor.customlocalization.persistent;

import kotlin.jvm.internal.Intrinsics;

public final class TranslationItem {
    private final String key;
    private final String value;

    public final String getKey() {
        return this.key;
    }

    public final String getValue() {
        return this.value;
    }

    public TranslationItem(String key, String value) {
        super();
        // Throws when either argument is null, so every item carries a real key and value.
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.key = key;
        this.value = value;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof TranslationItem) {
                TranslationItem other = (TranslationItem) o;
                if (Intrinsics.areEqual((Object) key, (Object) other.key) && Intrinsics.areEqual((Object) value, (Object) other.value)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String key = this.key;
        // Example: key "k" (hash 107) with value "v" (hash 118) gives 107 * 31 + 118 = 3435.
        int result = (key != null ? key.hashCode() : 0) * 31;
        String value = this.value;
        return result + (value != null ? value.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "TranslationItem(key=" + key + ", value=" + value + ")";
    }
}
