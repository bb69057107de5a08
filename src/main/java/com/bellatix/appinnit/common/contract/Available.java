/*
 * Contract for anything that can report whether it is available.
 */
package com.bellatix.appinnit.common.contract;

public interface Available {
	
	    boolean isAvailable();
	
    }
