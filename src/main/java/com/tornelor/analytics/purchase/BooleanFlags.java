/*
 * Encodes a boolean as the string "1" for true and "0" for false.
 */
package com.tornelor.analytics.purchase;

public final class BooleanFlags {
	public static final String toFlag(boolean value) {
		return value?"1":"0";
	}
}
