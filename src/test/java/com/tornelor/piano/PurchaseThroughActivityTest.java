package com.tornelor.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** Job 26: a purchase goes through BaseActivity.purchase to the billing stand-in; a failed one shows one store-error dialog. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseThroughActivityTest {

    @Test
    public void aFailedPurchaseShowsOneStoreErrorDialog() {
        // A real activity taken through its lifecycle, because purchase() runs on the activity
        // itself.
        GoogleActivity activity = Robolectric.buildActivity(GoogleActivity.class).setup().get();
        // The purchase is tagged with the in-app promo source; the second argument is null.
        PurchaseInfo info = new PurchaseInfo(PurchaseSource.getInAppPromo(), null);
        List<String> outcome = new ArrayList<>();
        // A caller with a callback shows the dialog itself (the premium screen and the split screen do).
        activity.purchase("piano.not.sold", info, new PurchaseContract.Callback() {
            @Override public void onCancel() { outcome.add("cancel"); }
            @Override public void onError(Throwable error) { DialogHelper.showStoreError(activity, null); outcome.add("error"); }
            @Override public void onSuccess() { outcome.add("success"); }
        });
        // The outcome reaches the callback through the main looper, so the list is read only after
        // idling it.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one entry: the failure must not also report a cancel or a success.
        assertEquals(Collections.singletonList("error"), outcome);
        // The single dialog is the one onError shows; the activity adds none when a callback is
        // given.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // A caller without one (a promo's purchase) gets the activity's dialog.
        activity.purchase("piano.not.sold", info, null);
        shadowOf(Looper.getMainLooper()).idle();
        // ShadowDialog keeps every dialog shown during the test, so 2 means the callback-less
        // purchase added exactly one.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // A failed purchase leaves premium off.
        assertFalse(AppUtils.isPremium(activity));
    }
}
