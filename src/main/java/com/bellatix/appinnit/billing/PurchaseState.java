/*
 * Result of purchase configuration: the extras map, an observable of purchased ids and an
 * observable of the product types derived from them.
 */
package com.bellatix.appinnit.billing;

import java.util.Map;
import java.util.Set;

import rx.Observable;

public interface PurchaseState {
	
	Map<String, String> getExtras();
	
	Observable<Set<String>> getPurchasedItems();
	
	Observable<Set<String>> getCachedItems();

}
