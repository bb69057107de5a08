/*
 * At construction, registers lifecycle callbacks on the given Application that route activity
 * start and stop events to the shared OnStartAction and OnStopAction singletons. Its Analyst
 * methods only null-check their arguments, and setDebugEnabled does nothing.
 */
package com.tornelor.analytics.lifecycle;

import android.app.Application;

import com.tornelor.analytics.Analyst;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Tracker that intends to be used to track activity start and stop
 * events.
 *
 */

public final class LifecycleEventTracker implements Analyst {

	@Override
	public final void trackEvent(String event) {
		Intrinsics.checkParameterIsNotNull(event, "event");
	}

	@Override
	public final void trackEventWithParams(String event, Map<String, String> params) {
		Intrinsics.checkParameterIsNotNull(event, "event");
		Intrinsics.checkParameterIsNotNull(params, "params");
	}

	@Override
	public final void trackEventWithFlag(String key, boolean flag) {
		Intrinsics.checkParameterIsNotNull(key, "event");
	}

	@Override
	public final void setDebugEnabled(boolean enabled) {
	}

	@Override
	public final void trackScreen(String screenName) {
		Intrinsics.checkParameterIsNotNull(screenName, "event");
	}

	public LifecycleEventTracker(Application app, String id) {
		super();
		Intrinsics.checkParameterIsNotNull(app, "app");
		Intrinsics.checkParameterIsNotNull(id, "id");
		// Each tracker that is built registers another callbacks object on the same Application,
		// and nothing here unregisters it. Building two trackers therefore makes every start and
		// stop reach the actions twice.
		app.registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks)(new ActivityStartStopCallbacks((Function1)OnStartAction.INSTANCE, (Function1)OnStopAction.INSTANCE)));
	}
}
