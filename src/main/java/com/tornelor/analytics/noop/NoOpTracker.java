/*
 * An Analyst implementation that records nothing. The constructor and every tracking method only
 * reject null arguments, trackEventWithFlag forwards its key to trackEvent, and setDebugEnabled
 * has no effect. A null argument throws from the Kotlin check before anything else happens.
 */
package com.tornelor.analytics.noop;

import android.app.Application;

import com.tornelor.analytics.Analyst;

import java.lang.ref.WeakReference;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * No Op Tracker
 **/

public final class NoOpTracker implements Analyst {

	private WeakReference<Application> appReference;

	public NoOpTracker(Application application, String appsFlyerKey) {
		Intrinsics.checkParameterIsNotNull(application, "application");
		// The key is validated under the name "id", so a null key reports that name in the
		// exception.
		Intrinsics.checkParameterIsNotNull(appsFlyerKey, "id");
	}

	@Override
	public final void trackEventWithFlag(String key, boolean flag) {
		Intrinsics.checkParameterIsNotNull(key, "event");
		trackEvent(key);
	}

	@Override
	public final void setDebugEnabled(boolean enabled) {
		// nothing
	}

	@Override
	public final void trackEventWithParams(String event, Map<String, String> params) {
		Intrinsics.checkParameterIsNotNull(event, "event");
		Intrinsics.checkParameterIsNotNull(params, "params");
		// nothing
	}

	@Override
	public final void trackEvent(String event) {
		Intrinsics.checkParameterIsNotNull(event, "event");
		// nothing
	}

	@Override
	public final void trackScreen(String screenName) {
		Intrinsics.checkParameterIsNotNull(screenName, "event");
	}
}
