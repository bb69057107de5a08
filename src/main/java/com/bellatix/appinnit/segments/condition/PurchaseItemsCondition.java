/*
 * Passes when the owned set contains every configured item. Duplicates collapse and an empty list
 * always passes; for example, owned {a, b} passes [a] but fails [a, c].
 */
package com.bellatix.appinnit.segments.condition;

import com.bellatix.appinnit.common.contract.Available;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PurchaseItemsCondition implements Available {

    private Set<String> requiredItems;
    private Set<String> ownedItems;

    PurchaseItemsCondition(Set<String> ownedItems, List<String> requiredItemsList) {
        this.ownedItems = ownedItems;
        requiredItems = new HashSet<>(requiredItemsList);
    }

    @Override
    public final boolean isAvailable() {
        return ownedItems.containsAll(requiredItems);
    }
}
