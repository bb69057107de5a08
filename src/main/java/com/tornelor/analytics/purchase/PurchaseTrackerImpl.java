/*
 * Adapts the PurchaseTracker interface to an Analyst. Every method forwards its arguments
 * unchanged, except trackPurchaseEvent, which first turns the product, source and extra params
 * into one parameter map.
 */
package com.tornelor.analytics.purchase;

import android.app.Application;

import com.tornelor.analytics.Analyst;

import java.util.Map;

/**
 * Forwards every event to the wrapped analyst; a purchase goes out as "purchase_completed" with
 * the PurchaseEvent params.
 */
public final class PurchaseTrackerImpl implements PurchaseTracker {
	private final Analyst analyst;

	public PurchaseTrackerImpl(Application application, Analyst analyst) {
		this.analyst = analyst;
	}

	@Override
	public final void trackPurchaseEvent(PurchaseProduct purchaseProduct, String source, Map<String, String> extraParams) {
		// Every purchase goes out under the same event name, so its details exist only in the map
		// that PurchaseEvent.getParams returns.
		analyst.trackEventWithParams("purchase_completed", new PurchaseEvent(purchaseProduct, source, extraParams).getParams());
	}

	@Override
	public final void trackEvent(String event) {
		analyst.trackEvent(event);
	}

	@Override
	public final void trackEventWithParams(String event, Map<String, String> params) {
		analyst.trackEventWithParams(event, params);
	}

	@Override
	public final void trackEventWithFlag(String event, boolean flag) {
		analyst.trackEventWithFlag(event, flag);
	}

	@Override
	public final void setDebugEnabled(boolean trackDebugEvents) {
		analyst.setDebugEnabled(trackDebugEvents);
	}

	@Override
	public final void trackScreen(String event) {
		analyst.trackScreen(event);
	}
}
