/*
 * Supplies the ad unit id string an ad uses for its requests.
 */
package com.tornelor.ads.rewarded;

public interface AdUnitProvider {
    String getAdUnitId();
}
