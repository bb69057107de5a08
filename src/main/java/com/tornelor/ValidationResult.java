/*
 * Non-instantiable holder of the two int results, 0 and 1.
 */
package com.tornelor;

/**
 * Results of a module output validator.
 */
public final class ValidationResult {
    public static final int INVALID = 0;
    public static final int VALID = 1;

    private ValidationResult() {
    }
}
