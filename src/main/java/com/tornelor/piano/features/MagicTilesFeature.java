/*
 * Keyed feature "magic_tiles" carrying star_percents, which defaults to 3, 30 and 50.
 */
package com.tornelor.piano.features;

import com.tornelor.custompromos.Keyed;
import com.tornelor.custompromos.annotations.Alias;

import kotlin.jvm.internal.Intrinsics;

public final class MagicTilesFeature implements Keyed {
    private final String key = "magic_tiles";
    @Alias(value = "star_percents")
    private Integer[] starPercents = new Integer[]{Integer.valueOf(3), Integer.valueOf(30), Integer.valueOf(50)};

    @Override
    public final String getKey() {
        return this.key;
    }

    /**
     * Returns the field's array itself, so changes to its elements alter this feature's state.
     */
    public final Integer[] getStarPercents() {
        return this.starPercents;
    }

    public final void setStarPercents(Integer[] starPercents) {
        // Rejects null by throwing, so starPercents can never be set to null.
        Intrinsics.checkParameterIsNotNull(starPercents, "<set-?>");
        this.starPercents = starPercents;
    }
}
