/*
 * A NoOpAnalyst subclass whose tracking methods only run Kotlin non-null checks on their arguments
 * and then return, while setDebugEnabled does nothing. A null context, event, params, key or
 * screen name throws at the check.
 */
package com.tornelor.analytics.firebase;

import android.app.Application;

import com.tornelor.analytics.NoOpAnalyst;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class FirebaseEventTracker extends NoOpAnalyst {

	public FirebaseEventTracker(Application context) {
		super();
		Intrinsics.checkParameterIsNotNull(context, "context");
	}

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
		// The key is checked under the name "event", so the exception message names event rather
		// than key.
		Intrinsics.checkParameterIsNotNull(key, "event");
	}

	@Override
	public final void setDebugEnabled(boolean enabled) {
	}

	@Override
	public final void trackScreen(String screenName) {
		Intrinsics.checkParameterIsNotNull(screenName, "event");
	}
}
