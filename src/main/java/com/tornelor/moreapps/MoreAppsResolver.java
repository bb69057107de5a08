package com.tornelor.moreapps;

import com.tornelor.moreapps.model.entity.MoreAppsFeature;

/**
 * Platform access for the module: installed checks, launching, opening links and the thumbnail
 * cache location.
 */
public interface MoreAppsResolver {

    /**
     * @return model of the apps state.
     */
    MoreAppsContract.Model getState();

    /**
     * Provides access to the feature of the MoreApps module.
     * @return feature
     */
    MoreAppsFeature getFeature();
    /**
     * Sets feature of the MoreApps module.
     * @param feature feature
     */
    void setFeature(MoreAppsFeature feature);

    boolean isInstalled(String packageName);

    void launchApp(String packageName);

    void openUrl(String url);

    String getCachePath();

    /**
     * Number of apps the list should show.
     */
    int countVisibleApps();
}
