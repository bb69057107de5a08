/*
 * Non-instantiable holder of a put helper that skips null values.
 */
package com.tornelor.extensions;

import java.util.Map;

public final class MapUtils {
    private MapUtils() {
    }

    /**
     * Puts the entry only when the value is non-null, so an absent value leaves no key.
     */
    public static <K, V> void putIfNotNull(Map<K, V> map, K key, V value) {
        // A null value also leaves any earlier entry for key unchanged.
        if (value != null) {
            map.put(key, value);
        }
    }
}
