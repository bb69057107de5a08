/*
 * Single-method contract reporting whether something can currently be used.
 */
package com.tornelor.piano.contracts;

public interface Availability {
    boolean isAvailable();
}
