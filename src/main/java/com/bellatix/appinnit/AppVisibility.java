/*
 * The two states ScreenListener emits as the app's activities start and stop.
 */
package com.bellatix.appinnit;

/**
 * Whether the app has an activity on screen.
 */
public enum AppVisibility {
    FOREGROUND,
    BACKGROUND
}
