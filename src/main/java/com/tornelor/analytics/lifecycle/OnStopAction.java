/*
 * A single shared Kotlin function object, created in the static block, that LifecycleEventTracker
 * passes as the activity stop handler. The generic invoke casts its argument to Activity, calls
 * the typed overload and returns Unit.
 */
package com.tornelor.analytics.lifecycle;

import android.app.Activity;
import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class OnStopAction extends Lambda implements Function1 {
	public static final  OnStopAction INSTANCE;

	@Override
	public final Object invoke(Object p) {
		this.invoke((Activity)p);
		return Unit.INSTANCE;
	}

	public final  void invoke(Activity it) {
		Intrinsics.checkParameterIsNotNull(it, "it");
		Context context = (Context)it;
	}

	static {
		 OnStopAction action = new  OnStopAction();
		INSTANCE = action;
	}

	 OnStopAction() {
		super(1);
	}
}
