/*
 * Model behind the more-apps screen. It keeps the resolver and market, builds the app list lazily
 * through AppListBuilder on the first getApps call, and caches it until reset clears it. getApp
 * reads by index from that same cached list. getTitle reads the feature's screen title and falls
 * back to a fixed default.
 */
package com.tornelor.moreapps.model;

import com.tornelor.moreapps.MoreAppsContract;
import com.tornelor.moreapps.MoreAppsResolver;
import com.tornelor.moreapps.model.entity.AppMarket;
import com.tornelor.moreapps.model.entity.AppModel;
import com.tornelor.moreapps.model.entity.MoreAppsFeature;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AppListRepository implements MoreAppsContract.Model {
	public static final Companion Companion = new Companion();
	/**
	 * These are the fixed ids that AppListBuilder compares app names against. getAppIds returns
	 * this array itself, so any write to it affects every later build.
	 */
	private static final String[] appIds = new String[]{"drums", "guitar", "metronome", "piano", "toy_guitar", "tuner", "ukulele", "xylophone", "beat_maker", "piano_crush", "karaoke"};
	private final MoreAppsResolver resolver;
	private final AppMarket appMarket;
	/**
	 * The cache is filled in place and the list object is never replaced, so a caller holding it
	 * sees each reset and refill.
	 */
	private List<AppModel> apps;

	public AppListRepository(MoreAppsResolver moreAppsResolver, AppMarket appMarket) {
		Intrinsics.checkParameterIsNotNull(moreAppsResolver, "resolver");
		Intrinsics.checkParameterIsNotNull(appMarket, "appMarket");
		this.resolver = moreAppsResolver;
		this.appMarket = appMarket;
		this.apps = new ArrayList<>();
	}

	public static final String[] getAppIds() {
		return appIds;
	}

	@Override
	public String getTitle() {
		MoreAppsFeature moreAppsFeature = this.resolver.getFeature();
		// Default used when there is no feature or its screenTitle is null.
		String str = "More Apps";
		if (moreAppsFeature != null) {
			String str2 = moreAppsFeature.screenTitle;
			boolean isTrue = str2 != null;
			if ((isTrue ? str2 : str) != null) {
				return (isTrue ? str2 : str);
			}
		}
		return str;
	}

	@Override
	public List<AppModel> getApps() {
		// An empty build result leaves the cache empty, so each later call builds again.
		if (this.apps.isEmpty()) {
			List<AppModel> list = this.apps;
			AppListBuilder builder = AppListBuilder.object;
			list.addAll(AppListBuilder.build(this.resolver, this.appMarket));
		}
		return this.apps;
	}

	@Override
	public void reset() {
		this.apps.clear();
	}

	@Override
	public AppModel getApp(int i) {
		// An index outside the list (none shown yet, or no apps) gives null, as the callers check.
		List<AppModel> list = getApps();
		return i >= 0 && i < list.size() ? list.get(i) : null;
	}

	public final boolean isInstalled(AppModel appModel) {
		Intrinsics.checkParameterIsNotNull(appModel, "app");
		return this.resolver.isInstalled(appModel.getPackageName());
	}

	public static final class Companion {
		private Companion() {
		}
	}
}
