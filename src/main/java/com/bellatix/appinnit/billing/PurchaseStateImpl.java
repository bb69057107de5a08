package com.bellatix.appinnit.billing;

import java.util.Map;
import java.util.Set;

import rx.e_2;

public final class PurchaseStateImpl implements PurchaseState {

	private Map<String, String> extras;
	private e_2<Set<String>> purchased;
	private e_2<Set<String>> cached;
	
	public PurchaseStateImpl(Map<String, String> extras, e_2<Set<String>> purchased, e_2<Set<String>> cached) {
		this.extras = extras;
		// Both streams are wrapped the same way, so every subscriber gets the same handling.
		this.purchased = rx.c.a.b_2.a(purchased);
		this.cached = rx.c.a.b_2.a(cached);
	}

	@Override
	public Map<String, String> getExtras() {
		return extras;
	}

	@Override
	public e_2<Set<String>> getPurchasedItems() {
		return purchased;
	}

	@Override
	public e_2<Set<String>> getCachedItems() {
		return cached;
	}
	
}
