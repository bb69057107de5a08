/*
 * Passes when the owned set contains every configured type. Duplicates collapse and an empty list
 * always passes; for example, owned {x, y} passes [y] but fails [y, z].
 */
package com.bellatix.appinnit.segments.condition;

import com.bellatix.appinnit.common.contract.Available;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PurchaseTypesCondition implements Available {

    private Set<String> requiredTypes;
    private Set<String> ownedTypes;

    PurchaseTypesCondition(Set<String> ownedTypes, List<String> requiredTypesList) {
        this.ownedTypes = ownedTypes;
        requiredTypes = new HashSet<>(requiredTypesList);
    }

    @Override
    public final boolean isAvailable() {
        return ownedTypes.containsAll(requiredTypes);
    }
}
