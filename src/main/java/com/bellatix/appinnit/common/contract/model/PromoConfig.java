/*
 * Holds promotion settings: a comma-separated promotions string that is empty by default, and a
 * session timeout that defaults to 10.
 */
package com.bellatix.appinnit.common.contract.model;

import android.text.TextUtils;

import com.tornelor.custompromos.annotations.Alias;
import com.tornelor.custompromos.annotations.Include;

public class PromoConfig {

	@Include
	@Alias(value="promotions")
	private String promotions = "";

	@Include
	@Alias(value="sessionTimeout")
	private Integer sessionTimeout = 10;

	public String[] getPromotions() {
		if(TextUtils.isEmpty(promotions))
			return new String[]{};
		// Splits on commas without trimming and drops trailing empty parts, so "a, b," gives ["a",
		// " b"].
		String[] array = promotions.split(",");
		if(array == null)
			return new String[]{};
		return array;
	}

	public int getSessionTimeout() {
		return sessionTimeout;
	}
	
}
