/*
 * Holds the more-apps configuration kept under the key "moreapps", with each field mapped to a
 * config name by @Alias. The app list and its display flags sit in a private nested DetailsQueue.
 * The public accessors read through that object and return null, false or 0 when it is absent.
 */
package com.tornelor.moreapps.model.entity;

import com.tornelor.custompromos.Keyed;
import com.tornelor.custompromos.annotations.Alias;
import com.tornelor.custompromos.annotations.Include;

import java.io.Serializable;

@SuppressWarnings("unused")
public class MoreAppsFeature implements Keyed, Serializable {

    public static final String KEY = "moreapps";
    @Include
    @Alias(value = "screen_title")
    public String screenTitle;
    @Alias(value = "more_apps_version")
    public Integer moreAppsVersion;
    @Alias(value = "more_apps_config")
    private DetailsQueue moreAppsConfig;
    @Alias(value = "crossPromoFreeApps")
    public Boolean crossPromoFreeApps;

    public AppInfo[] getAppsInfos() {
        return moreAppsConfig != null ? moreAppsConfig.queue : null;
    }

    public boolean hideInstalledApps() {
        return moreAppsConfig != null && moreAppsConfig.hideInstalledApps;
    }

    public boolean moveInstalledToEnd() {
        return moreAppsConfig != null && moreAppsConfig.moveInstalledApps;
    }

    /**
     * Returns 0 when there are no apps, and a configured 0 means show every app. Example: 5 apps
     * with maxAppShown 0 gives 5, with 3 gives 3, and with 8 gives 8, because the value is not
     * capped at the list length.
     */
    public int maxAppShown() {
        AppInfo[] infos = getAppsInfos();

        if (null == infos || 0 == infos.length) {
            return 0;
        }

        int max = moreAppsConfig.maxAppShown;

        return max == 0 ? infos.length : max;
    }

    @Override
    public String getKey() {
        return KEY;
    }

    /**
     * Field initializers give a freshly constructed queue hideInstalledApps true,
     * moveInstalledApps false and maxAppShown 0.
     */
    private static class DetailsQueue implements Serializable {
        @Alias(value = "queue")
        private AppInfo[] queue;
        @Alias(value = "hideInstalledApps")
        @Include
        private boolean hideInstalledApps = true;
        @Alias(value = "moveInstalledApps")
        @Include
        private boolean moveInstalledApps = false;
        @Alias(value = "maxAppShown")
        @Include
        private int maxAppShown = 0;
    }
}
