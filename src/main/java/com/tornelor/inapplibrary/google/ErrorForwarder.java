package com.tornelor.inapplibrary.google;

import com.tornelor.inapplibrary.Store;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

/**
 * Turns a single throwable into onFailure with an empty SKU, since the failure is not tied to
 * one product.
 */
final class ErrorForwarder extends Lambda implements kotlin.jvm.functions.Function1 {
	ErrorForwarder(Store.StoreListener listener) {
		super(1);
		this.listener = listener;
	}

	@Override
	public final Object invoke(Object p1) {
		listener.onFailure("", (Throwable) p1);
		return Unit.INSTANCE;
	}

	final Store.StoreListener listener;
}
