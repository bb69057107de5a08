package com.tornelor.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.StoreBillingService;
import com.tornelor.PianoAndroidApplication;
import com.tornelor.analytics.NoOpAnalyst;
import com.tornelor.analytics.purchase.PurchaseTrackerImpl;
import com.tornelor.lib.util.AppUtils;
import com.tornelor.piano.analytics.purchase_event.PurchaseInfo;
import com.tornelor.piano.analytics.purchase_event.PurchaseSource;
import com.tornelor.piano.contracts.PurchaseContract;
import com.tornelor.piano.features.Product;
import com.tornelor.piano.features.PurchaseFeature;
import com.tornelor.piano.promo.htmlinapp.HtmlInAppPromoActivity;
import com.bellatix.appinnit.billing.PurchaseItem;
import com.bellatix.appinnit.rx.PrefsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The store from the program's start: the items the config declares reach the store through the app's provider. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1136dp-h640dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreFromStartTest {
    private static final String WEEKLY = "piano.weekly.3";
    private static final String FOREVER = "piano.premium.forever";
    private ProgramStart start;

    @Before
    public void reset() {
        StoreBillingService.reset();
    }

    private void startAndConnect() throws Exception {
        start = new ProgramStart();
        start.start();
        start.run("frames 100");
        // As the config's purchase module does with the in-apps it declares.
        ((PianoAndroidApplication) start.activity.getApplication()).skuSubject.call(new LinkedHashSet<>(
                Arrays.asList(new PurchaseItem(WEEKLY, "premium", "subs", 0), new PurchaseItem(FOREVER, "premium", "inapp", 1))));
        start.frames(2);
    }

    /** Job 25: the store connects, the owned SKUs are kept in the prefs and the premium screen's items get the store's price. */
    @Test
    public void theStoreConnectsKeepsTheOwnedItemsAndPricesTheOffers() throws Exception {
        StoreBillingService.grantOwnedItem(FOREVER, "inapp");
        startAndConnect();
        assertEquals(Collections.singletonList(FOREVER), PrefsHelper.getPurchasedItems(start.activity));
        Product weekly = new Product();
        weekly.setSku(WEEKLY);
        weekly.setSubscriptionType(Product.Type.WEEKLY);
        PurchaseFeature feature = new PurchaseFeature();
        feature.setProducts(new Product[] {weekly});
        start.activity.purchaseManager.applyPurchaseFeature(feature);

        assertEquals("$1.99", start.activity.purchaseManager.getItems().get(WEEKLY).getLocalizedPrice());
        assertFalse(start.activity.purchaseManager.getItems().get(WEEKLY).isPurchased());
    }

    /** Job 26: a purchase started through the game's purchase contract ends unpaid, unless the store approves it; both are logged. */
    @Test
    public void aPurchaseThroughTheContractIsCancelledUnlessTheStoreApprovesIt() throws Exception {
        startAndConnect();
        PurchaseContract contract = start.activity.getResolver().getSettingsFeature();
        List<String> outcome = new ArrayList<>();
        start.activity.billing = new PurchaseTrackerImpl(start.activity.getApplication(), new NoOpAnalyst() {
            @Override public void trackEventWithParams(String event, Map<String, String> params) { outcome.add(event + " " + params.get("source")); }
        });
        PurchaseContract.Callback callback = new PurchaseContract.Callback() {
            @Override public void onCancel() { outcome.add("cancel"); }
            @Override public void onError(Throwable error) { outcome.add("error"); }
            @Override public void onSuccess() { outcome.add("success"); }
        };
        PurchaseInfo info = new PurchaseInfo(PurchaseSource.getInAppPromo(), null);

        contract.startPurchase(WEEKLY, info, callback);
        assertFalse(AppUtils.isPremium(start.activity));
        StoreBillingService.approveNextPurchase();
        contract.startPurchase(WEEKLY, info, callback);

        assertEquals(Arrays.asList("purchase_pressed in_app_promo", "cancel", "purchase_pressed in_app_promo",
                "purchase_completed_inapp in_app_promo", "purchase_completed in_app_promo", "success"), outcome);
        assertTrue(AppUtils.isPremium(start.activity));
    }

    /** Job 28: the HTML in-app promo, opened over the game as its handler opens it, connects to the store and shows its price. */
    @Test
    public void theHtmlPromoShowsThePriceOfTheStore() throws Exception {
        start = new ProgramStart();
        start.start();
        start.run("frames 100");
        Intent intent = new Intent(start.activity, HtmlInAppPromoActivity.class).putExtra("KEY_SKU", WEEKLY);
        HtmlInAppPromoActivity promo = Robolectric.buildActivity(HtmlInAppPromoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("$1.99", promo.getProductPrice());
    }
}
