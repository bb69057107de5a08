/*
 * Plain holder for one product's id and type, each field tagged with its JSON key.
 */
package com.bellatix.appinnit.common.contract.model;

import com.tornelor.custompromos.annotations.Alias;

public final class ProductEntry {
	
	@Alias(value="product_id")
	public String productId;
	
	@Alias(value="product_type")
	public String productType;

}
