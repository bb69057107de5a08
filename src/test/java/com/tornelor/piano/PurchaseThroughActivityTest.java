package com.tornelor.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tornelor.lib.util.AppUtils;
import com.tornelor.piano.analytics.purchase_event.PurchaseInfo;
import com.tornelor.piano.analytics.purchase_event.PurchaseSource;
import com.tornelor.piano.contracts.PurchaseContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 4: a purchase goes through BaseActivity.purchase to the billing stand-in and ends unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseThroughActivityTest {

    @Test
    public void aPurchaseEndsUnpaidAndAStoreErrorShowsTheStoreDialog() {
        GoogleActivity activity = Robolectric.buildActivity(GoogleActivity.class).setup().get();
        List<String> outcome = new ArrayList<>();
        activity.purchase("piano.weekly", new PurchaseInfo(PurchaseSource.getInAppPromo(), null), new PurchaseContract.Callback() {
            @Override public void onCancel() { outcome.add("cancel"); }
            @Override public void onError(Throwable error) { outcome.add("error"); }
            @Override public void onSuccess() { outcome.add("success"); }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AppUtils.isPremium(activity));
        assertEquals(Collections.singletonList("error"), outcome);
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
