/*
 * Base for purchase trackers that funnels every event call into one path. trackEvent goes to
 * trackEventWithFlag, which calls trackEventWithParams with an empty map, which calls logPurchase.
 * Only the event named "purchase_completed" reaches the abstract trackPurchase that subclasses
 * implement, and other events are dropped. When debug logging is enabled, the event and params are
 * printed to standard output after trackPurchase returns.
 */
package com.tornelor.analytics.purchase;

import com.tornelor.analytics.Analyst;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * A custom base for tracker for purchases
 *
 */

public abstract class PurchaseEventTracker implements Analyst {

	protected final boolean isDebugLogging() {
		return debugLogging;
	}

	private boolean debugLogging;

	@Override
	public  void setDebugEnabled(boolean enabled) {
		this.debugLogging = enabled;
	}

	@Override
	public final void trackEvent(String event) {
		Intrinsics.checkParameterIsNotNull(event, "event");
		this.trackEventWithFlag(event, false);
	}

	@Override
	public final void trackEventWithFlag(String key, boolean flag) {
		Intrinsics.checkParameterIsNotNull(key, "event");
		// The flag is not passed on, so every call that comes through here ends with an empty
		// params map.
		this.trackEventWithParams(key, MapsKt.<String, String>emptyMap());
	}

	@Override
	public final void trackEventWithParams(String event, Map<String, String> params) {
		Intrinsics.checkParameterIsNotNull(event, "event");
		Intrinsics.checkParameterIsNotNull(params, "params");
		this.logPurchase(event, params);
	}

	private void logPurchase(String event, Map<String, String> params) {
		Intrinsics.checkParameterIsNotNull(event, "event");
		Intrinsics.checkParameterIsNotNull(params, "params");
		// The match is exact and case-sensitive; for example, "Purchase_Completed" returns here
		// without calling trackPurchase.
		if(!Intrinsics.areEqual((Object)event, (Object)"purchase_completed")) {
			return;
		}
		this.trackPurchase(event, params);
		if(debugLogging) {
			System.out.println("log purchase event: with name " + event + ", and params " + params);
		}
	}

	@Override
	public final void trackScreen(String screenName) {
		Intrinsics.checkParameterIsNotNull(screenName, "event");
	}

	public abstract  void trackPurchase(String name, Map<String, String> params);

	@Deprecated
	public static final  PurchaseEventTracker.ConstructorMarker  ConstructorMarker;

	public static final class ConstructorMarker {
		private ConstructorMarker() {
		}

		public ConstructorMarker(byte marker) {
			this();
		}

		/**
		 * Returns true only when the "trial" entry equals "1", the value BooleanFlags writes for
		 * true; a missing entry or "0" gives false.
		 */
		public static boolean isTrial( Map<String, String> params) {
			Intrinsics.checkParameterIsNotNull(params, "receiver$0");
			return Intrinsics.areEqual((Object)(params.get("trial")), (Object)"1");
		}
	}

	 static {
			ConstructorMarker = new ConstructorMarker((byte) 0);
	}
}
