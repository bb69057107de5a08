package com.bellatix.appinnit.segments.condition;

import com.bellatix.appinnit.common.contract.Available;

/**
 * base for conditions comparing two int values
 */

abstract class NumericCondition implements Available {
    //param value from config
    int expectedValue;
    //param which requesting from storage or sdk params
    int currentValue;

    NumericCondition(int currentValue, int expectedValue) {
        this.currentValue = currentValue;
        this.expectedValue = expectedValue;
    }
}
