/*
 * Static helpers that each assign one dependency directly to a MainScreen field, as given and with
 * no null check, so those fields must be accessible from this package.
 */
package com.tornelor.piano.ui.screen.mode;

import com.tornelor.analytics.Analyst;
import com.tornelor.io.cache.DiskCache;
import com.tornelor.piano.features.TopBannerRotatatorFeature;

public final class MainScreenInjector {

  public static void injectBannerRotator(MainScreen target,
      TopBannerRotatatorFeature bannerRotator) {
    target.bannerRotator = bannerRotator;
  }

  public static void injectDiskCache(MainScreen target, DiskCache diskCache) {
    target.diskCache = diskCache;
  }

  public static void injectAnalyst(MainScreen target, Analyst analyst) {
    target.analyst = analyst;
  }
}
