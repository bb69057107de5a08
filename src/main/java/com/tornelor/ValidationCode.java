/*
 * Non-instantiable holder of the int codes a failed validation can carry.
 */
package com.tornelor;

/**
 * Codes of a failed validation: RETRY runs the module chain again on the same config.
 */
public final class ValidationCode {
    public static final int RETRY = 1;

    private ValidationCode() {
    }
}
