/*
 * Looks up FeatureDataReader items by string key and reports which keys it supports.
 */
package com.bellatix.appinnit.common.contract;

import com.bellatix.appinnit.features.FeatureDataReader;

/**
 * Simple item resolver
 * 
 */ 
public interface ItemResolver {
	
	/**
	 * EMPTY supports no key and returns null for every lookup.
	 */
	public static final ItemResolver EMPTY = new ItemResolver() {
		@Override
		public FeatureDataReader getItem(String key) {
			return null;
		}		
		@Override
		public boolean isSupported(String key) {
			return false;
		}
	};
	
	FeatureDataReader getItem(String key);
	
	boolean isSupported(String key);

}
