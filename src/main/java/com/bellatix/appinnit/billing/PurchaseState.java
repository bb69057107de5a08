package com.bellatix.appinnit.billing;

import java.util.Map;
import java.util.Set;

import rx.e_2;

/**
 * Config extras plus streams of purchased ids and their mapped types.
 */
public interface PurchaseState {
	
	Map<String, String> getExtras();
	
	e_2<Set<String>> getPurchasedItems();
	
	e_2<Set<String>> getCachedItems();

}
