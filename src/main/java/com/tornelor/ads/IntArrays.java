/*
 * Exposes an int array constant named EMPTY whose value is null.
 */
package com.tornelor.ads;

public final class IntArrays {
    public static final int[] EMPTY = null;
}
