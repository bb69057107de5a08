/*
 * ANDs a copied list of conditions, stopping at the first that fails. An empty list passes, so a
 * segment object with no fields is always selected.
 */
package com.bellatix.appinnit.segments.condition;

import com.bellatix.appinnit.common.contract.Available;

import java.util.ArrayList;
import java.util.List;

/**
 * class which connecting fields for availability check
 */

final class CompositeCondition implements Available {

    private final String groupName;

    private final List<Available> conditions;

    CompositeCondition(String groupName, List<Available> conditions) {
        this.conditions = new ArrayList<>(conditions);
        this.groupName = groupName;
    }

    @Override
    public final boolean isAvailable() {
        for (final Available condition : conditions) {
            if (!condition.isAvailable()) {
                return false;
            }
        }
        return true;
    }
}
