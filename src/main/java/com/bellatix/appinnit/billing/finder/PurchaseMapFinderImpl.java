/*
 * Parses features.inapps.in_apps_set into PurchaseItem objects and logs the result; JSON errors
 * are logged, not thrown.
 */
package com.bellatix.appinnit.billing.finder;

import com.bellatix.appinnit.analytics.Logger;
import com.bellatix.appinnit.billing.PurchaseItem;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseMapFinderImpl implements PurchaseMapFinder {

	private final Logger logger;
	
	public PurchaseMapFinderImpl(Logger logger) {
		this.logger = logger;
	}
	
	@Override
	public Set<PurchaseItem> findPurchases(JSONObject root) {
		Set<PurchaseItem> msgs = new HashSet<PurchaseItem>();
		try {
			// A missing features object throws, and the catch returns an empty set; a missing
			// inapps object returns the empty set directly.
			JSONObject json = root.getJSONObject("features").optJSONObject("inapps");
			if (json == null)
				return msgs;
			// in_apps_set may be the array itself or an object holding the array under value.
			JSONArray array = json.optJSONArray("in_apps_set");
			if (array == null) {
				array = json.getJSONObject("in_apps_set").getJSONArray("value");
			}		
			for(int i = 0; i < array.length(); ++i) {
				JSONObject jsonItem = array.getJSONObject(i);
				
				String item1 = jsonItem.getString("product_id");
				String item2 = jsonItem.getString("product_type");
				String in_app_type = jsonItem.getString("in_app_type");
				// Items without an order, or with order -1, take their array index, so the third
				// item gets 2.
				int orderValue = jsonItem.optInt("order", -1);
				if (orderValue == -1)
					orderValue = i;

				PurchaseItem item = new PurchaseItem(item1, item2, in_app_type, orderValue);
				msgs.add(item);
			}
			logger.debug("PurchaseMapFinderImpl", "set found : " + msgs);
			return msgs;
		} catch (JSONException e) {
			// Items added before the failing one stay in the returned set.
			logger.error("PurchaseMapFinderImpl", "caught exception : " + e);
		}
		return msgs;
	}

}
