/*
 * Keeps one shared instance, created when the class loads, of a class with no members.
 */
package com.tornelor.ads;

final class DefaultHolder {
    public static final DefaultHolder instance = new DefaultHolder();
}
