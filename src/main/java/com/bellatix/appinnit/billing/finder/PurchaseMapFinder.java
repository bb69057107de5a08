/*
 * Reads the set of declared purchase items out of a configuration JSON object.
 */
package com.bellatix.appinnit.billing.finder;

import com.bellatix.appinnit.billing.PurchaseItem;

import java.util.Set;

import org.json.JSONObject;

public interface PurchaseMapFinder {
	
	Set<PurchaseItem> findPurchases(JSONObject object);

}
