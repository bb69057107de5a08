/*
 * Holds one Keyed feature value that can be read and replaced.
 */
package com.tornelor.piano.features;

import com.tornelor.custompromos.Keyed;

public interface FeatureContainer<F extends Keyed> {
    F getFeature();

    void setFeature(F f);
}
