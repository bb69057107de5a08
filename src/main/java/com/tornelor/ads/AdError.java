/*
 * Failure reasons passed to ad listeners, each paired with a short string code in the public code
 * field.
 */
package com.tornelor.ads;

public enum AdError {
    UNKNOWN_ERROR(""),
    INTERNAL_ERROR("internal"),
    REQUEST_ERROR("request"),
    NETWORK_ERROR("network"),
    NO_FILL("no_fill"),
    NOT_ACTIVE("not_active");

    public final String code;

    AdError(String str) {
        code = str;
    }
}
