/*
 * Holds general settings under the key "general" as mutable fields with getters and setters. Each
 * field carries an @Alias naming its incoming key, and only the strict filtration, exit dialog and
 * grace period fields also carry @Include.
 */
package com.tornelor.piano.features;

import com.tornelor.custompromos.Keyed;
import com.tornelor.custompromos.annotations.Alias;
import com.tornelor.custompromos.annotations.Include;

public final class PianoGeneralFeature implements Keyed {
    @Include
    @Alias(value = "strict_filtration")
    private boolean isStrictFiltration;
    /**
     * Defaults to 0.0f; the setter stores any float unchecked, including negatives.
     */
    @Alias(value = "magic_finger_delay")
    private float fingerDelay;
    @Alias(value = "bypass_filter")
    private boolean isByPassFilter;
    @Alias(value = "is_zoom_buttons_always_enable")
    private boolean isZoomButtonsAlwaysEnable;
    /**
     * The only field that defaults to true; every other boolean here starts false.
     */
    @Include
    @Alias(value = "is_exit_dialog_enabled")
    private boolean isExitDialogEnabled = true;
    /**
     * A long count of seconds, defaulting to 0; the setter applies no range check.
     */
    @Include
    @Alias(value = "grace_period_seconds")
    private long gracePeriodSeconds;
    /**
     * Fixed key returned by getKey; it is final and has no setter.
     */
    private final String key = "general";

    @Override
    public final String getKey() {
        return this.key;
    }

    public final boolean isStrictFiltration() {
        return this.isStrictFiltration;
    }

    public final void setStrictFiltration(boolean strictFiltration) {
        this.isStrictFiltration = strictFiltration;
    }

    public final float getFingerDelay() {
        return this.fingerDelay;
    }

    public final void setFingerDelay(float fingerDelay) {
        this.fingerDelay = fingerDelay;
    }

    public final boolean isByPassFilter() {
        return this.isByPassFilter;
    }

    public final void setByPassFilter(boolean byPassFilter) {
        this.isByPassFilter = byPassFilter;
    }

    public final boolean isZoomButtonsAlwaysEnable() {
        return this.isZoomButtonsAlwaysEnable;
    }

    public final void setZoomButtonsAlwaysEnable(boolean zoomButtonsAlwaysEnable) {
        this.isZoomButtonsAlwaysEnable = zoomButtonsAlwaysEnable;
    }

    public final boolean isExitDialogEnabled() {
        return this.isExitDialogEnabled;
    }

    public final void setExitDialogEnabled(boolean exitDialogEnabled) {
        this.isExitDialogEnabled = exitDialogEnabled;
    }

    public final long getGracePeriodSeconds() {
        return this.gracePeriodSeconds;
    }

    public final void setGracePeriodSeconds(long gracePeriodSeconds) {
        this.gracePeriodSeconds = gracePeriodSeconds;
    }
}
