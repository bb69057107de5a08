/*
 * Turns the resolver's feature configuration into the list of app models shown on the screen.
 * build keeps the active entries of the feature's app info array and maps each one to an AppModel,
 * taking the install state from the resolver and the market from the caller. It then hands the
 * list to applyFilter, which either drops installed apps that have no product or moves installed
 * apps to the end, and in both cases cuts the list to the feature's maximum. A null feature or a
 * null app info array yields an empty list.
 */
package com.tornelor.moreapps.model;

import com.tornelor.moreapps.MoreAppsResolver;
import com.tornelor.moreapps.model.entity.AppInfo;
import com.tornelor.moreapps.model.entity.AppMarket;
import com.tornelor.moreapps.model.entity.AppModel;
import com.tornelor.moreapps.model.entity.MoreAppsFeature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds no state; both methods are static, so the object instance is only a handle.
 */
final class AppListBuilder {
    public static final AppListBuilder object = new AppListBuilder();

    private AppListBuilder() {
    }

    public static List<AppModel> build(MoreAppsResolver moreAppsResolver, AppMarket appMarket) {
        Intrinsics.checkParameterIsNotNull(moreAppsResolver, "resolver");
        Intrinsics.checkParameterIsNotNull(appMarket, "appMarket");
        // Result list; it stays empty when the resolver has no feature or the feature has no app
        // infos.
        ArrayList arrayList = new ArrayList();
        MoreAppsFeature feature = moreAppsResolver.getFeature();
        if (feature != null) {
            AppInfo[] appsInfos = feature.getAppsInfos();
            if (appsInfos != null) {
                // The first pass keeps only the active entries and preserves their order from the
                // array.
                Collection arrayList2 = new ArrayList();
                for (AppInfo info : appsInfos) {
                    if (info.getActive()) {
                        arrayList2.add(info);
                    }
                }
                for (AppInfo appInfo : (List<AppInfo>) arrayList2) {
                    Intrinsics.checkExpressionValueIsNotNull(appInfo, "it");
                    Intrinsics.checkParameterIsNotNull(appInfo, "appInfo");
                    Intrinsics.checkParameterIsNotNull(moreAppsResolver, "resolver");
                    Intrinsics.checkParameterIsNotNull(appMarket, "appMarket");
                    String appName = appInfo.getAppName();
                    String title = appInfo.getTitle();
                    String appId = appInfo.getAppId();
                    String iconImageUrl = appInfo.getIconImageUrl();
                    // Install state is asked from the resolver by app id for each entry at build
                    // time, so each model holds a snapshot from that moment.
                    boolean isInstalled = moreAppsResolver.isInstalled(appInfo.getAppId());
                    boolean hideFreeRibbon = appInfo.getHideFreeRibbon();
                    boolean isFree = appInfo.getFree();
                    boolean isNew = appInfo.getNew();
                    String backPortImageUrl = appInfo.getBackPortImageUrl();
                    String backLandImageUrl = appInfo.getBackLandImageUrl();
                    String appDescription = appInfo.getAppDescription();
                    // Flags whether the app name exactly matches one of the fixed ids held by
                    // AppListRepository; the comparison uses equals, so case matters.
                    boolean contains = ArraysKt.contains(AppListRepository.getAppIds(), appInfo.getAppName());
                    // Argument order must follow AppModel's constructor: the description comes
                    // before the image URLs, and the product id and link come last.
                    AppModel appModel = new AppModel(appMarket, appName, title, appDescription, iconImageUrl, backPortImageUrl, backLandImageUrl, appId, hideFreeRibbon, isFree, isInstalled, isNew, contains, appInfo.getProductId(), appInfo.getLinkToApp());
                    arrayList.add(appModel);
                }
            }
        }
        if (feature != null) {
            // The unfiltered list is returned only when feature is null, because take never
            // returns null.
            List<AppModel> filtered = applyFilter(arrayList, feature);
            if (filtered != null) {
                return filtered;
            }
        }
        return arrayList;
    }

    private static List<AppModel> applyFilter(List<AppModel> list, MoreAppsFeature moreAppsFeature) {
        Intrinsics.checkParameterIsNotNull(list, "receiver$0");
        Intrinsics.checkParameterIsNotNull(moreAppsFeature, "feature");
        // When hideInstalledApps is on, installed apps without a product id are removed unless
        // every app is installed. Otherwise moveInstalledToEnd may reorder the list. Either way,
        // take keeps at most maxAppShown items from the front.
        boolean hideInstalledApps = moreAppsFeature.hideInstalledApps();
        if (hideInstalledApps) {
            // Starts true, so an empty list counts as all installed and skips filtering; the loop
            // stops at the first app that is not installed.
            boolean allInstalled = true;
            boolean isEmpty = list.isEmpty();
            if (!isEmpty) {
                for (AppModel appModel : list) {
                    if (!appModel.isInstalled()) {
                        allInstalled = false;
                        break;
                    }
                }
            }
            // When every app is installed the list is left unfiltered
            if (!allInstalled) {
                Collection arrayList2 = new ArrayList();
                for (AppModel appModel2 : list) {
                    // Installed apps stay only when they offer a product
                    if (!(appModel2.isInstalled() && appModel2.getProductId().length() == 0)) {
                        arrayList2.add(appModel2);
                    }
                }
                list = (List) arrayList2;
            }
        } else {
            if (hideInstalledApps) {
                throw new NoWhenBranchMatchedException();
            }
            if (moreAppsFeature.moveInstalledToEnd()) {
                // sortedWith is stable, so installed apps keep their relative order behind the
                // others; for example [A installed, B, C installed, D] becomes [B, D, A, C].
                list = CollectionsKt.sortedWith((Iterable) list, (Comparator) InstalledToEndComparator.object);
            }
        }
        // A count larger than the list returns every item, and a negative maxAppShown makes take
        // throw.
        return CollectionsKt.take((Iterable) list, moreAppsFeature.maxAppShown());
    }
}
