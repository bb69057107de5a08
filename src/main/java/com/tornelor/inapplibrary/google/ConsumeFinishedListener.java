/*
 * Handles the end of a single consume. The result is checked through
 * GooglePlayBilling.applyResult, and a failure goes to onError, if one was given, with the SKU and
 * the exception.
 */
package com.tornelor.inapplibrary.google;

import com.tornelor.inapplibrary.google.billing.IabHelper;
import com.tornelor.inapplibrary.google.billing.IabResult;

final class ConsumeFinishedListener implements
		IabHelper.OnConsumeFinishedListener {
	final GooglePlayBilling owner;
	final kotlin.jvm.functions.Function2 onError;
	final String sku;
	final kotlin.jvm.functions.Function1 onCleared;

	@Override
	public final void onConsumeFinished(IabResult result) {
		try {
			GooglePlayBilling billing = owner;
			GooglePlayBilling.applyResult(billing, result);
		}
		catch (Exception e) {
			kotlin.jvm.functions.Function2 errorHandler = onError;
			if (errorHandler != null) {
				errorHandler.invoke(sku, e);
			}
		}

		// Runs after the check whether or not it failed, so a failed consume reports an error and
		// then a clear for the same SKU.
		onCleared.invoke(sku);
	}

	ConsumeFinishedListener(GooglePlayBilling _owner, kotlin.jvm.functions.Function2 _onError, String _sku, kotlin.jvm.functions.Function1 _onCleared) {
		owner = _owner;
		onError = _onError;
		sku = _sku;
		onCleared = _onCleared;
	}
}
