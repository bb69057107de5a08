/*
 * Adapts two Kotlin function values into Android activity lifecycle callbacks. Once registered
 * with an Application, each started activity is passed to onStart and each stopped activity to
 * onStop. The other five callbacks only check that the activity is non-null. Both functions are
 * fixed at construction and must not be null.
 */
package com.tornelor.analytics.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final  class ActivityStartStopCallbacks  implements Application.ActivityLifecycleCallbacks {

	/**
	 * Invoked from onActivityStarted with the started activity, and its Unit result is discarded;
	 * onStop is used the same way from onActivityStopped.
	 */
	private final  Function1<Activity, Unit> onStart;
	private final  Function1<Activity, Unit> onStop;

	@Override
	public final  void onActivityStarted(Activity activity) {
		Intrinsics.checkParameterIsNotNull(activity, "activity");
		this.onStart.invoke(activity);
	}

	@Override
	public final  void onActivityStopped(Activity activity) {
		Intrinsics.checkParameterIsNotNull(activity, "activity");
		this.onStop.invoke(activity);
	}

	@Override
	public final  void onActivityCreated(Activity activity, Bundle bundle) {
		Intrinsics.checkParameterIsNotNull(activity, "activity");
	}

	@Override
	public final  void onActivityDestroyed(Activity activity) {
		Intrinsics.checkParameterIsNotNull(activity, "activity");
	}

	@Override
	public final  void onActivityPaused(Activity activity) {
		Intrinsics.checkParameterIsNotNull(activity, "activity");
	}

	@Override
	public final  void onActivityResumed(Activity activity) {
		Intrinsics.checkParameterIsNotNull(activity, "activity");
	}

	@Override
	public final  void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
		Intrinsics.checkParameterIsNotNull(activity, "activity");
	}

	public ActivityStartStopCallbacks(Function1<? super Activity, Unit> onStart, Function1<? super Activity, Unit> onStop) {
		super();
		Intrinsics.checkParameterIsNotNull(onStart, "onStart");
		Intrinsics.checkParameterIsNotNull(onStop, "onStop");
		// The casts narrow the wildcard types so the fields can be invoked with an Activity; a
		// function that accepts any supertype of Activity can take one.
		this.onStart = (Function1<Activity, Unit>) onStart;
		this.onStop = (Function1<Activity, Unit>) onStop;
	}
}
