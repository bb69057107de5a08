/*
 * Scales lengths to a screen size; scaleByHeight(100, 568, any) gives round(100 * 568 / 1136) =
 * 50.
 */
package com.tornelor.util;

public final class ScreenScale {
    public static int scaleByHeight(float value, float size, float def) {
        return Math.round(value * (size / 1136.0F));
    }

    public static int scaleByWidth(float value, float size, float def) {
        return Math.round(value * (size / 640.0F));
    }

}
