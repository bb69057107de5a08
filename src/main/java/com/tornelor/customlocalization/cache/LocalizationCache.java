/*
 * Contract for a translation store: lookups by key return a string, an array or a map. update
 * takes a LocalizationFeature together with a completion callback, and isReady reports whether the
 * store can be used.
 */
package com.tornelor.customlocalization.cache;

import java.util.Map;

import com.tornelor.customlocalization.locale.LocalizationFeature;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface LocalizationCache {
    CharSequence getString(String key);

    CharSequence[] getStringArray(String key);

    void update(LocalizationFeature localizationFeature, Function0<Unit> callback);

    Map<String, CharSequence> getStringMap(String str);

    boolean isReady();
}
