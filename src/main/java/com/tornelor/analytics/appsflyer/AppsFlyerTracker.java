/*
 * Connects the Analyst interface to the AppsFlyerLib singleton. Construction checks its arguments,
 * initialises the library with the key, a conversion listener and the application, then starts
 * tracking. Callers use the public four-argument constructor, which funnels into the private one
 * with an AppsFlyerConversionAdapter. The tracking methods have empty bodies, and setDebugEnabled
 * only stores a flag.
 */
package com.tornelor.analytics.appsflyer;

import android.app.Application;
import android.content.Context;

import com.tornelor.analytics.Analyst;
import com.configapps.AppsFlyerConversionListener;
import com.configapps.AppsFlyerLib;

import java.lang.ref.WeakReference;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class AppsFlyerTracker implements Analyst {

	@Deprecated
	public static final ConstructorMarker Companion = new ConstructorMarker((byte) 0);

	/**
	 * Held weakly so that this tracker does not by itself keep the Application reachable.
	 */
	private final WeakReference<Application> appReference;
	private boolean debugEnabled;
	private final AppsFlyerLib appsFlyer;

	private AppsFlyerTracker(Application application, String appsFlyerKey, AppsFlyerConversionListener conversionListener) {
		Intrinsics.checkParameterIsNotNull(application, "application");
		Intrinsics.checkParameterIsNotNull(appsFlyerKey, "id");
		Intrinsics.checkParameterIsNotNull(conversionListener, "conversionListener");
		this.appsFlyer = AppsFlyerLib.getInstance();
		this.appReference = new WeakReference<Application>(application);
		// The library is initialised with the key and listener before startTracking is called with
		// the same key and application.
		this.appsFlyer.init(appsFlyerKey,
				conversionListener,
				(Context)application);
		this.appsFlyer.startTracking(application, appsFlyerKey);
	}

	public AppsFlyerTracker(Application application, String appsFlyerKey, AppsFlyerConversionListener conversionListener, int skip) {
		// Delegates to the private constructor, supplying a new AppsFlyerConversionAdapter as the
		// listener that is handed to init.
		this(application, appsFlyerKey, (AppsFlyerConversionListener) new AppsFlyerConversionAdapter());
	}

	@Override
	public final void setDebugEnabled(boolean enabled) {
		this.debugEnabled = enabled;
	}

	@Override
	public final void trackEvent(String event) {
	}

	@Override
	public final void trackEventWithParams(String event, Map<String, String> params) {
	}

	@Override
	public final void trackEventWithFlag(String key, boolean flag) {
	}

	@Override
	public final void trackScreen(String screenName) {
	}

	private static final class ConstructorMarker {
		private ConstructorMarker() {
		}

		public ConstructorMarker(byte marker) {
			this();
		}
	}
}
