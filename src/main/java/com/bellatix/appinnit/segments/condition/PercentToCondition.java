/*
 * Passes when the stored group count is at most the configured value; for example, 10 or 30 pass
 * against 30.
 */
package com.bellatix.appinnit.segments.condition;

final class PercentToCondition extends NumericCondition {

    PercentToCondition(int currentValue, int expectedValue) {
        super(currentValue, expectedValue);
    }

    @Override
    public final boolean isAvailable() {
        return currentValue <= expectedValue;
    }

}
