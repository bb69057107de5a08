/*
 * Exposes one flag telling whether the rate-us feature is enabled.
 */
package com.tornelor.piano.features;

public interface RateUsFeature {
    boolean isRateUsEnabled();
}
