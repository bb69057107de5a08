/*
 * Adapts the end of a batch consume to a no-argument Kotlin function, which runs once for the
 * whole batch and ignores the individual results.
 */
package com.tornelor.inapplibrary.google;

import com.tornelor.inapplibrary.google.billing.IabHelper;
import com.tornelor.inapplibrary.google.billing.IabResult;

import java.util.List;

final class CompletionCallback implements
		IabHelper.OnConsumeMultiFinishedListener {
	final kotlin.jvm.functions.Function0 onDone;

	@Override
	public final void onConsumeMultiFinished(List<IabResult> results) {
		// The per-purchase results are not checked, so onDone runs whether each consume succeeded
		// or failed.
		onDone.invoke();
	}

	CompletionCallback(kotlin.jvm.functions.Function0 _onDone) {
		onDone = _onDone;
	}
}
