/*
 * A NoOpAnalyst subclass whose public constructor passes false to a private one that only calls
 * super. trackEventWithFlag drops the flag and forwards the key to trackEvent, which has an empty
 * body.
 */
package com.tornelor.analytics.console;

import android.content.Context;

import com.tornelor.analytics.NoOpAnalyst;

import java.util.Map;

public class ConsoleEventTracker extends NoOpAnalyst {

	public ConsoleEventTracker(Context context) {
		this(context, false);
	}

	private ConsoleEventTracker(Context context, boolean debugEnabled) {
		super();
	}

	@Override
	public final void trackEvent(String event) {
	}

	@Override
	public final void trackEventWithFlag(String key, boolean flag) {
		trackEvent(key);
	}

	@Override
	public void trackEventWithParams(String event, Map<String, String> params) {
	}
}
