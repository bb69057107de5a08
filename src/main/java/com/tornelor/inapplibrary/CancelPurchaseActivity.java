/*
 * Receives an intent carrying a cancellation request, records it in CancelPreferences, shows a
 * long toast and finishes without showing a screen. The extra names come from string resources. A
 * SKU extra schedules a single-SKU cancel, and the all-SKU extra schedules a cancel of everything.
 */
package com.tornelor.inapplibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

public final class CancelPurchaseActivity extends Activity {

    @Override protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        handleIntent(intent);
    }

    /**
     * Handles a request delivered to an already running instance the same way as the launching
     * intent.
     */
    @Override protected final void onNewIntent(Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private final void handleIntent(Intent intent) {
        final CancelPreferences store = new CancelPreferences(this);
        final String skuKey = getString(R.string.inapp_library_sku_key);
        final String skuAllKey = getString(R.string.inapp_library_all_sku_key);

        // Each branch starts by clearing the store, so when both extras arrive the second branch
        // wipes the SKU written by the first and leaves only the cancel-all request.
        if (intent.hasExtra(skuKey)) {
            prepareCancel(store);
            final String sku = intent.getStringExtra(skuKey);
            // Throws if the key is present but the extra holds no string.
            Intrinsics.checkExpressionValueIsNotNull(sku, "intent.getStringExtra(skuKey)");
            store.setSku(sku);

            showMessage();
        }
        if (intent.hasExtra(skuAllKey)) {
            prepareCancel(store);
            store.setNeedToCancelAll(true);

            showMessage();
        }

        // Runs on every path, even when neither extra is present.
        finish();
    }

    private final void showMessage() {
        Toast.makeText(this, (CharSequence)"Well done! Launch the app for finish canceling.", 1).show();
    }

    /**
     * Clearing before setting the flag drops any earlier SKU or cancel-all flag.
     */
    private static void prepareCancel(CancelStore store) {
        store.clear();
        store.setNeedToCancel(true);
    }
}
