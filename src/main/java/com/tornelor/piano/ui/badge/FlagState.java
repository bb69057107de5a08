/*
 * Non-instantiable holder of Flag, a mutable boolean that starts false.
 */
package com.tornelor.piano.ui.badge;

/**
 * Holds flags that actions set once they run.
 */
final class FlagState {
    private FlagState() {
    }

    /** A flag that SetFlagAction sets. */
    static final class Flag {
        boolean set;
    }
}
