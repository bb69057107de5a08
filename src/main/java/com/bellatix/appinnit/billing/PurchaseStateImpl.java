/*
 * Holds the extras map and the two purchase observables and hands them out unchanged.
 */
package com.bellatix.appinnit.billing;

import java.util.Map;
import java.util.Set;

import rx.Observable;

public final class PurchaseStateImpl implements PurchaseState {

	private Map<String, String> extras;
	private Observable<Set<String>> purchased;
	private Observable<Set<String>> cached;
	
	public PurchaseStateImpl(Map<String, String> extras, Observable<Set<String>> purchased, Observable<Set<String>> cached) {
		this.extras = extras;
		// cache makes all subscribers share one subscription to the source, and late subscribers
		// get the values already emitted replayed to them.
		this.purchased = purchased.cache();
		this.cached = cached.cache();
	}

	@Override
	public Map<String, String> getExtras() {
		return extras;
	}

	@Override
	public Observable<Set<String>> getPurchasedItems() {
		return purchased;
	}

	@Override
	public Observable<Set<String>> getCachedItems() {
		return cached;
	}
	
}
