/*
 * Integer counter whose storage subclasses supply; increment is a read and then a write through
 * them.
 */
package com.bellatix.appinnit;

/**
 * A stored integer counter.
 */
public abstract class Counter {

    public abstract int getValue();

    public abstract void setValue(int value);

    public final void increment() {
        // Adds one to the stored value. Under Java int arithmetic, Integer.MAX_VALUE wraps to
        // Integer.MIN_VALUE.
        setValue(getValue() + 1);
    }
}
