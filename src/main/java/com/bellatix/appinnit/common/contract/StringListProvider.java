/*
 * Contract with a single getter for a string list, plus a shared EMPTY instance.
 */
package com.bellatix.appinnit.common.contract;

import java.util.List;

/**
 * Provides a list of strings
 */
public interface StringListProvider {
	
	/**
	 * EMPTY returns null, not an empty list, so callers must handle null.
	 */
	public static final StringListProvider EMPTY = new StringListProvider() {

		@Override
		public List<String> getList() {
			return null;
		}
		
	};
	
	List<String> getList();
	
}
