/*
 * Exercises InAppManager against the static StoreBillingService fake: connecting, reading owned
 * items, buying, and carrying out a pending cancel saved in CancelPreferences. Each test resets
 * the fake before and after, builds a bare activity, and records every callback as a string in
 * events so their order can be asserted.
 */
package com.tornelor.inapplibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.vending.billing.StoreBillingService;
import com.tornelor.inapplibrary.google.GooglePlayBilling;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class InAppManagerTest {
    private static final String SKU = "piano.weekly.3";
    private Activity activity;
    private final IaProduct product = new IaProduct(SKU, "subscription");
    /**
     * Shared by the init, error and purchase callbacks of every manager a test makes, so a second
     * connect adds a second "init".
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        StoreBillingService.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Store state is static; resetting again keeps grants and approvals from reaching the next
        // test.
        StoreBillingService.reset();
    }

    /**
     * The init and error callbacks are Kotlin functions and must return Unit. Idling the main
     * looper lets the connection finish, so "init" is recorded and owned items are read before the
     * manager is returned.
     */
    private InAppManager connect() {
        InAppManager manager = new InAppManager(activity, new GooglePlayBilling("key"), Arrays.asList(product),
                () -> { events.add("init"); return Unit.INSTANCE; },
                error -> { events.add("error " + error); return Unit.INSTANCE; });
        shadowOf(Looper.getMainLooper()).idle();
        return manager;
    }

    private Store.PurchaseCallback recorder() {
        return new Store.PurchaseCallback() {
            @Override public void onCancel() { events.add("cancel"); }
            @Override public void onError(Throwable th) { events.add("error " + th); }
            @Override public void onSuccess() { events.add("success"); }
        };
    }

    @Test
    public void connectsAndReadsOwnedItems() {
        InAppManager unpaid = connect();
        assertEquals(Arrays.asList("init"), events);
        assertFalse(unpaid.isProductPurchased(product));

        // The product is a subscription, so it is granted under the store type "subs"; only a
        // manager connected after the grant is checked.
        StoreBillingService.grantOwnedItem(SKU, "subs");
        assertTrue(connect().isProductPurchased(product));
    }

    @Test
    public void purchaseEndsCancelledUnlessTheStoreApprovesIt() {
        InAppManager manager = connect();
        // With no approval queued the fake store ends the purchase as cancelled, and the product
        // stays unbought.
        manager.purchase(product, recorder());
        assertEquals(Arrays.asList("init", "cancel"), events);
        assertFalse(product.isBought());

        // Approval covers one purchase; on that path the product is marked bought and the
        // manager's ownership check agrees.
        StoreBillingService.approveNextPurchase();
        manager.purchase(product, recorder());
        assertEquals(Arrays.asList("init", "cancel", "success"), events);
        assertTrue(product.isBought());
        assertTrue(manager.isProductPurchased(product));
    }

    @Test
    public void pendingCancelIsCarriedOutAtTheNextInit() {
        StoreBillingService.grantOwnedItem(SKU, "subs");
        // The pending cancel is stored before connecting, and the manager acts on it during
        // connection.
        CancelPreferences pending = new CancelPreferences(activity);
        pending.setNeedToCancel(true);
        pending.setSku(SKU);

        connect();

        assertEquals(Arrays.asList("init"), events);
        assertFalse(pending.isNeedToCancel());
        // Once carried out, the SKU is cleared to an empty string, and no error came, since events
        // holds only "init".
        assertEquals("", pending.getSku());
        assertTrue(StoreBillingService.connect(activity).getPurchases("subs").isEmpty());
    }

    @Test
    public void pendingCancelAllConsumesEveryOwnedItem() {
        StoreBillingService.grantOwnedItem(SKU, "subs");
        StoreBillingService.grantOwnedItem("piano.unlock", "inapp");
        CancelPreferences pending = new CancelPreferences(activity);
        pending.setNeedToCancel(true);
        // Cancel-all sets no SKU; owned items of both store types are consumed whatever their SKU.
        pending.setNeedToCancelAll(true);

        InAppManager manager = connect();

        assertEquals(Arrays.asList("init"), events);
        assertFalse(pending.isNeedToCancelAll());
        assertTrue(StoreBillingService.connect(activity).getPurchases("subs").isEmpty());
        assertTrue(StoreBillingService.connect(activity).getPurchases("inapp").isEmpty());
        assertFalse(manager.isProductPurchased(product));
    }
}
