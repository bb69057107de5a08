/*
 * Model for the in-app product set, which it turns into a map from product id to product type.
 */
package com.bellatix.appinnit.common.contract.model;

import com.tornelor.custompromos.annotations.Alias;

import java.util.HashMap;
import java.util.Map;

public class InAppsConfig {

	@Alias(value="in_apps_set")
	ProductEntry[] inAppsSet;

	public Map<String, String> getInAppsMap() {
		// Returns null, not an empty map, when no set was loaded.
		if(inAppsSet == null)
			return null;
		Map<String, String> map = new HashMap<String, String>();
		// If a product id appears twice, the later entry overwrites the earlier one.
		for(ProductEntry entry: inAppsSet)
			map.put(entry.productId, entry.productType);
		return map;
	}

}
