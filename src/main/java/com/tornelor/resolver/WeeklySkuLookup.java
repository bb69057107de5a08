/*
 * Supplies PurchaseFlow2's lazy weekly SKU: the shared INSTANCE returns a fixed string, which the
 * lazy wrapper caches after its first read.
 */
package com.tornelor.resolver;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PurchaseFlow2$WeeklySkuLookup extends Lambda implements Function0 {
	public static final PurchaseFlow2$WeeklySkuLookup INSTANCE = new PurchaseFlow2$WeeklySkuLookup();

	PurchaseFlow2$WeeklySkuLookup() {
		super(0);
	}

	@Override
	public final Object invoke() {
		return "piano.weekly.3";
	}
}
