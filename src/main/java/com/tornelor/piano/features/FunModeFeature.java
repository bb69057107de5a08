package com.tornelor.piano.features;

import com.tornelor.custompromos.Keyed;
import com.tornelor.custompromos.annotations.Alias;

/**
 * This class maps all keys delivered from custom promotion system to the internal app representation
 */
public final class FunModeFeature implements Keyed {
    /**
     * Enabled by default until the promotion system sends another value for "enabled".
     */
    @Alias(value = "enabled")
    private boolean isEnabled = true;
    /**
     * The key under which the promotion system delivers this feature's values.
     */
    private final String key = "fun_mode";

    @Override
    public final String getKey() {
        return this.key;
    }

    public final boolean isEnabled() {
        return this.isEnabled;
    }

    public final void setEnabled(boolean enabled) {
        this.isEnabled = enabled;
    }
}
