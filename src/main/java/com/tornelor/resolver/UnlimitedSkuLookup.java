/*
 * Supplies PurchaseFlow2's lazy unlimited SKU: the shared INSTANCE returns the same constant
 * string each time it is invoked.
 */
package com.tornelor.resolver;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PurchaseFlow2$UnlimitedSkuLookup extends Lambda implements Function0 {
	public static final PurchaseFlow2$UnlimitedSkuLookup INSTANCE = new PurchaseFlow2$UnlimitedSkuLookup();

	PurchaseFlow2$UnlimitedSkuLookup() {
		super(0);
	}

	@Override
	public final Object invoke() {
		return "piano_premium_unlimited";
	}
}
