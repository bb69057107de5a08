/*
 * Adapts IabHelper's purchase-finished callback to a two-argument Kotlin function, passing the
 * result and the purchase through unchanged so the purchase handler sees the raw values.
 */
package com.tornelor.inapplibrary.google;

import com.tornelor.inapplibrary.google.billing.IabHelper;
import com.tornelor.inapplibrary.google.billing.IabResult;
import com.tornelor.inapplibrary.google.billing.Purchase;

final class PurchaseCallbackAdapter implements
		IabHelper.PurchaseFinishedListener {
	private final kotlin.jvm.functions.Function2 callback;

	PurchaseCallbackAdapter(
			kotlin.jvm.functions.Function2 callback) {
		this.callback = callback;
	}

	@Override
	public final void onPurchaseFinished(IabResult result,
			Purchase purchase) {
		callback.invoke(result,
				purchase);
	}
}
