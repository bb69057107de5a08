/*
 * Condition that always passes; the parser uses it for group_name fields.
 */
package com.bellatix.appinnit.segments.condition;

import com.bellatix.appinnit.common.contract.Available;

/**
 * always available
 */

final class AlwaysTrueCondition implements Available {
    @Override
    public final boolean isAvailable() {
        return true;
    }
}
