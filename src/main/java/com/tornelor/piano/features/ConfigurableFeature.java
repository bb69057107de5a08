/*
 * Contract asking a feature whether it has been configured.
 */
package com.tornelor.piano.features;

public interface ConfigurableFeature {
    boolean isFeatureConfigured();
}
