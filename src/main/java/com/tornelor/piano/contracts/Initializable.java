/*
 * Contract for objects that need an explicit initialize call after construction.
 */
package com.tornelor.piano.contracts;

public interface Initializable {
    void initialize();
}
