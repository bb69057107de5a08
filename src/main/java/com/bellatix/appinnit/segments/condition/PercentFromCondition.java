/*
 * Passes when the stored group count is at least the configured value; for example, 30 or 45 pass
 * against 30.
 */
package com.bellatix.appinnit.segments.condition;

final class PercentFromCondition extends NumericCondition {

    PercentFromCondition(int currentValue, int expectedValue) {
        super(currentValue, expectedValue);
    }

    @Override
    public final boolean isAvailable() {
        return currentValue >= expectedValue;
    }

}
