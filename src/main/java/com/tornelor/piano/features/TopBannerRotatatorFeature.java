/*
 * Keyed feature under "top_banner_rotator" that holds an interval in seconds, 15 by default, and
 * an array of TopBanner entries that starts empty.
 */
package com.tornelor.piano.features;

import com.tornelor.custompromos.Keyed;
import com.tornelor.custompromos.annotations.Alias;
import com.tornelor.custompromos.annotations.Include;

import kotlin.jvm.internal.Intrinsics;

public final class TopBannerRotatatorFeature implements Keyed {
    private final String key = "top_banner_rotator";

    @Alias("time_in_sec")
    @Include
    private int timeInSec = 15;

    @Alias("banners")
    private TopBanner[] banners = new TopBanner[0];

    @Override
    public final String getKey() {
        return this.key;
    }

    public final int getTimeInSec() {
        return this.timeInSec;
    }

    /**
     * Stores any int as given, including zero or negative values.
     */
    public final void setTimeInSec(int timeInSec) {
        this.timeInSec = timeInSec;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public final TopBanner[] getBanners() {
        return this.banners;
    }

    public final void setBanners(TopBanner[] banners) {
        Intrinsics.checkParameterIsNotNull(banners, "<set-?>");
        this.banners = banners;
    }
}
