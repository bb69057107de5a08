/*
 * Converts OkHttp Headers into a HashMap so values can be looked up by lower-cased name.
 */
package com.bellatix.appinnit.rx;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

public final class HeaderParser {

    /**
     * Header names are lower-cased; of a repeated header the last value is kept.
     */
    public static Map<String, String> toMap(Headers headers) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < headers.size(); i++) {
            // Locale.US keeps the lower-casing the same under every device locale, so name
            // matching stays consistent.
            map.put(headers.name(i).toLowerCase(java.util.Locale.US), headers.value(i));
        }
        return map;
    }
}
