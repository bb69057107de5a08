/*
 * A condition that is never met: isAvailable returns false for every call.
 */
package com.bellatix.appinnit.segments.condition;

import com.bellatix.appinnit.common.contract.Available;

final class NeverMatcher implements Available {
    NeverMatcher() {
    }

    @Override
    public final boolean isAvailable() {
        return false;
    }
}
