/*
 * Looks up the FeatureContainer for a given Keyed feature class.
 */
package com.tornelor.piano.features;

import com.tornelor.custompromos.Keyed;

public interface FeatureDataStore {
    <F extends Keyed> FeatureContainer<F> getFeatureContainer(Class<F> cls);
}
