/*
 * Android side of the resolver: it owns the app list repository, built around this resolver and a
 * market, and does platform work through an activity held in a weak reference. Every platform call
 * first reads that reference and, if the activity has been collected, does nothing, returns false
 * or returns an empty path. This lets the resolver outlive the activity that created it.
 * attachActivity swaps in the current activity, which the fragment does each time its view is
 * created.
 */
package com.tornelor.moreapps.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.tornelor.moreapps.MoreAppsResolver;
import com.tornelor.moreapps.MoreAppsContract;
import com.tornelor.moreapps.model.AppListRepository;
import com.tornelor.moreapps.model.entity.AppMarket;
import com.tornelor.moreapps.model.entity.AppModel;
import com.tornelor.moreapps.model.entity.MoreAppsFeature;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Android {@link MoreAppsResolver} implementation.
 */
public abstract class AndroidMoreAppsResolver implements MoreAppsResolver {

    /**
     * Built in the constructor with this resolver and the market; getState hands it out as the
     * contract's model.
     */
    private final AppListRepository model;
    private MoreAppsFeature feature;
    /**
     * Weak so that a resolver kept across a configuration change does not hold on to the old
     * activity; replaced through attachActivity.
     */
    private WeakReference<Activity> activityRef;

    @Override
    public final MoreAppsContract.Model getState() {
        return model;
    }

    @Override
    public final MoreAppsFeature getFeature() {
        return feature;
    }

    @Override
    public final void setFeature(MoreAppsFeature feature) {
        this.feature = feature;
    }

    /**
     * Android-specific methods require an access to the {@link Activity}.
     */
    public final void attachActivity(final Activity activity) {
        // Called again after recreation so that later launches, lookups and URL opens use the live
        // activity instead of a collected one.
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void launchApp(final String packageName) {
        Activity activity;

        if ((activity = activityRef.get()) != null) {
            Intent intent;
            // A null launch intent, as for a package that is not installed or has no launcher
            // entry, turns the call into a no-op.
            if ((intent = activity.getPackageManager().getLaunchIntentForPackage(packageName)) != null) {
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public final boolean isInstalled(final String appId) {
        boolean isInstalled = false;
        try {
            Activity activity;
            if ((activity = activityRef.get()) != null) {
                // Only success matters here: the lookup throws NameNotFoundException for an
                // unknown package, which lands in the catch and yields false.
                activity.getPackageManager().getPackageInfo(appId, 1);
                isInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;
    }

    @Override
    public final String getCachePath() {
        Activity activity = activityRef.get();
        if (activity != null) {
            String path;
            // External cache is used when storage is mounted or built in, and then only if the
            // activity returns a directory for it; otherwise the internal cache directory is used.
            if ("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                File externalCacheDir = activity.getExternalCacheDir();
                if (externalCacheDir == null || (path = externalCacheDir.getPath()) == null) {
                    File cacheDir = activity.getCacheDir();
                    path = cacheDir.getPath();
                }

            } else {
                File cacheDir = activity.getCacheDir();
                path = cacheDir.getPath();
            }
            // Thumbnails go in a hidden subfolder, so a cache directory cacheRoot yields
            // cacheRoot/.thumbs.
            return path + File.separator + ".thumbs";
        } else {
            Log.e("AndroidMoreAppsResolver", "Can't get cache path. Activity ref is null");
            // Callers get an empty string, not null, when no activity is available.
            return "";
        }
    }

    @Override
    public final int countVisibleApps() {
        AppListRepository appListRepository = model;
        Iterable<AppModel> apps = appListRepository.getApps();

        // Counts the apps the repository reports as not installed; with five apps of which two are
        // installed the result is 3.
        Collection notInstalled = new ArrayList();
        for (Object element : apps) {
            AppModel appModel = (AppModel) element;
            boolean installed = appListRepository.isInstalled(appModel);
            if (!installed) {
                notInstalled.add(element);
            }
        }
        Collection visibleApps = notInstalled;
        return visibleApps.size();
    }

    @Override
    public final void openUrl(final String url) {
        Activity activity = activityRef.get();
        if (activity != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // Checked first because starting an intent that no activity can handle throws; with no
            // handler the URL is silently dropped.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
        }
    }

    public AndroidMoreAppsResolver(final Activity activity, final AppMarket appMarket, final MoreAppsFeature feature) {
        model = new AppListRepository(this, appMarket);
        this.feature = feature;
        // The activity is held weakly from the start, so platform calls work before any
        // attachActivity.
        this.activityRef = new WeakReference<>(activity);
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public static final Companion companion = new Companion();
}
