/*
 * Passes when the current platform's enum name equals the configured string, compared
 * case-insensitively, so an upper-case name matches a lower-case config value.
 */
package com.bellatix.appinnit.segments.condition;

import com.bellatix.appinnit.common.contract.Available;

final class PlatformCondition implements Available {

    private String currentPlatform;
    private String expectedPlatform;

    PlatformCondition(String currentPlatform, String expectedPlatform) {
        this.currentPlatform = currentPlatform;
        this.expectedPlatform = expectedPlatform;
    }

    @Override
    public final boolean isAvailable() {
        return currentPlatform.equalsIgnoreCase(expectedPlatform);
    }
}
