/*
 * Extends Analyst with trackPurchaseEvent, which takes a product, a source and optional extras.
 * The interface also exposes a single nested Instance object, created once in that class's static
 * block.
 */
package com.tornelor.analytics.purchase;

import com.tornelor.analytics.Analyst;

import java.util.Map;

/**
 * A tracker for purchases
 *
 */

public interface PurchaseTracker extends Analyst {

	public abstract  void trackPurchaseEvent(PurchaseProduct purchaseProduct, String source, Map<String, String> extraParams);

	public static final  PurchaseTracker.Instance  Instance = PurchaseTracker.Instance.Instance;

	public static final class Instance {
		static final  PurchaseTracker.Instance  Instance;

		static {
			 PurchaseTracker.Instance instance = new  PurchaseTracker.Instance();
			Instance = instance;
		}

		private Instance() {
		}
	}
}
