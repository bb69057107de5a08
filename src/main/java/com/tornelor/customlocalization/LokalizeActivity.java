/*
 * Activity base class that wraps its base context in LocalizedContext before AppCompat attaches
 * it, so resource lookups and inflation go through that wrapper.
 */
package com.tornelor.customlocalization;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

public class LokalizeActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        Intrinsics.checkParameterIsNotNull(newBase, "newBase");
        super.attachBaseContext(LocalizedContext.wrap(newBase));
    }
}
