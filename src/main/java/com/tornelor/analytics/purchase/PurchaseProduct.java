/*
 * An immutable value holding a purchased product's SKU, lifetime and trial flags, and order id;
 * PurchaseEvent reads these getters to fill its params map. The SKU and the order id must not be
 * null, or the constructor throws.
 */
package com.tornelor.analytics.purchase;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseProduct {
	private final String sku;
	private final boolean lifetime;
	private final boolean trial;
	private final String orderId;

	public final  String getSku() {
		return this.sku;
	}

	public final boolean isLifetime() {
		return this.lifetime;
	}

	public final boolean isTrial() {
		return this.trial;
	}

	public final  String getOrderId() {
		return this.orderId;
	}

	public PurchaseProduct( String sku, boolean lifetime, boolean trial,  String orderId) {
		super();
		Intrinsics.checkParameterIsNotNull(sku, "sku");
		Intrinsics.checkParameterIsNotNull(orderId, "orderId");
		this.sku = sku;
		this.lifetime = lifetime;
		this.trial = trial;
		this.orderId = orderId;
	}
}
