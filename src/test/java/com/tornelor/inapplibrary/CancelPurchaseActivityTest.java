package com.tornelor.inapplibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CancelPurchaseActivityTest {

    @Test
    public void skuExtraIsStoredForTheNextLaunchAndTheActivityCloses() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, CancelPurchaseActivity.class)
                .putExtra(context.getString(R.string.inapp_library_sku_key), "premium_weekly");

        CancelPurchaseActivity activity =
                Robolectric.buildActivity(CancelPurchaseActivity.class, intent).setup().get();

        CancelPreferences store = new CancelPreferences(context);
        assertTrue(activity.isFinishing());
        assertTrue(store.isNeedToCancel());
        assertFalse(store.isNeedToCancelAll());
        assertEquals("premium_weekly", store.getSku());
    }
}
