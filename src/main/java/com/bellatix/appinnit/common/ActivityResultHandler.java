/*
 * Lets a caller register one listener that receives activity results as request code, result code
 * and intent, and returns a boolean.
 */
package com.bellatix.appinnit.common;

import android.content.Intent;

public interface ActivityResultHandler {
	
	interface ActivityResultListener {
		
		boolean onActivityResult(int requestCode, int resultCode, Intent data);		
	}
	
	void setActivityResultListener(ActivityResultListener lst);
	
}
