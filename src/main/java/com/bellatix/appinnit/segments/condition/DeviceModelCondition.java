/*
 * Passes when the device model equals any configured model, ignoring case; for example, "abc"
 * matches ["xyz", "ABC"]. An empty list never passes.
 */
package com.bellatix.appinnit.segments.condition;

import com.bellatix.appinnit.common.contract.Available;

import java.util.List;

public final class DeviceModelCondition implements Available {

    private final List<String> expectedModels;
    private final String currentModel;

    public DeviceModelCondition(String currentModel, List<String> expectedModels) {
        this.currentModel = currentModel;
        this.expectedModels = expectedModels;
    }

    @Override
    public final boolean isAvailable() {
        for (String model : expectedModels) {
            boolean b = currentModel.equalsIgnoreCase(model);
            if (b) {
                return true;
            }
        }
        return false;
    }
}
