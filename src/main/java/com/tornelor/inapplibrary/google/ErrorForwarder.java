package com.tornelor.inapplibrary.google;

import com.tornelor.inapplibrary.Store;

import kotlin.d.b.l;
import kotlin.r;

/**
 * Turns a single throwable into onClearError with an empty SKU, since the failure is not tied to
 * one product.
 */
final class ErrorForwarder extends l implements kotlin.d.a.b_2 {
	ErrorForwarder(Store.StoreListener listener) {
		super(1);
		this.listener = listener;
	}

	@Override
	public final Object invoke(Object p1) {
		listener.onClearError("", (Throwable) p1);
		return r.a;
	}

	final Store.StoreListener listener;
}
