/*
 * Checks that a cancel requested through CancelPurchaseActivity is only stored at first, and that
 * the next full program start carries it out: the store loses the in-app item and the activity
 * loses premium status.
 */
package com.tornelor.inapplibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.android.vending.billing.StoreBillingService;
import com.tornelor.lib.util.AppUtils;
import com.tornelor.piano.ProgramStart;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1136dp-h640dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CancelPurchaseActivityTest {

    /** The cancel request is stored and the activity closes; the program's next store start carries it out. */
    @Test
    public void aPendingCancelIsCarriedOutAtTheNextStoreStart() throws Exception {
        // Store state is static, so it is reset before the grant; the grant makes the premium SKU
        // owned as an in-app item.
        StoreBillingService.reset();
        StoreBillingService.grantOwnedItem("piano_premium_unlimited", "inapp");
        Context context = RuntimeEnvironment.getApplication();
        // The SKU travels under a key read from a string resource, so the activity and this test
        // must use the same resource.
        Intent intent = new Intent(context, CancelPurchaseActivity.class)
                .putExtra(context.getString(R.string.inapp_library_sku_key), "piano_premium_unlimited");

        // It finishes in onCreate, so it goes no further.
        CancelPurchaseActivity activity =
                Robolectric.buildActivity(CancelPurchaseActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
        // A fresh CancelPreferences reads the request back, showing it was stored and not only
        // held in the activity.
        assertTrue(new CancelPreferences(context).isNeedToCancel());

        ProgramStart start = new ProgramStart();
        start.start();
        start.toMainScreen();

        // After the start the flag is cleared, the item is gone from the store and the activity no
        // longer counts as premium.
        assertFalse(new CancelPreferences(context).isNeedToCancel());
        assertEquals(Collections.emptyList(), StoreBillingService.connect(context).getPurchases("inapp"));
        assertFalse(AppUtils.isPremium(start.activity));
    }
}
