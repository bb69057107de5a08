/*
 * Holds a null-or-empty check for CharSequence values; null and length zero both count as empty.
 */
package com.tornelor.util;

public final class StringUtils {
    private static String[] EMPTY = new String[0];
    private static Object lock = new Object();
    private static char[] buffer = null;

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
}
