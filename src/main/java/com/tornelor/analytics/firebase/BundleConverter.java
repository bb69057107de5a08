/*
 * Copies every entry of a string map into a new Android Bundle as string values, key by key. The
 * map must not be null, and an empty map gives an empty Bundle.
 */
package com.tornelor.analytics.firebase;

import android.os.Bundle;

import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class BundleConverter {

	public static final Bundle toBundle(Map<String, String> params) {
		Intrinsics.checkParameterIsNotNull(params, "receiver$0");
		Bundle bundle = new Bundle();
		Iterator iterator = params.entrySet().iterator();

		while(iterator.hasNext()) {
			Map.Entry entry = (Map.Entry)iterator.next();
			bundle.putString((String)entry.getKey(), (String)entry.getValue());
		}

		return bundle;
	}

}
