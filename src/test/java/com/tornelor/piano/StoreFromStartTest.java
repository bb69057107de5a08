package com.tornelor.piano;

import static com.tornelor.piano.ui.screen.SettingsScreenTest.card;
import static com.tornelor.piano.ui.screen.SettingsScreenTest.tapInTheMiddle;
import static com.tornelor.piano.ui.screen.StageTaps.find;
import static com.tornelor.piano.ui.screen.StageTaps.game;
import static com.tornelor.piano.ui.screen.StageTaps.root;
import static com.tornelor.piano.ui.screen.StageTaps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.android.vending.billing.StoreBillingService;
import com.tornelor.analytics.NoOpAnalyst;
import com.tornelor.analytics.purchase.PurchaseTrackerImpl;
import com.tornelor.inapplibrary.IaProduct;
import com.tornelor.lib.util.AppUtils;
import com.tornelor.piano.promo.htmlinapp.HtmlInAppPromoActivity;
import com.tornelor.piano.ui.screen.premium.PurchaseButton;
import com.bellatix.appinnit.ConfigLoadTest;
import com.bellatix.appinnit.rx.PrefsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The store from the program's start: the in-apps of the bundled config reach the store through the app's own provider. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1136dp-h640dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreFromStartTest {
    /**
     * SKU names the test looks up in the store and in the purchased-items list.
     */
    private static final String YEARLY = "piano.yearly.40";
    private static final String WEEKLY = "piano.weekly.3";
    private static final String UNLIMITED = "piano_premium_unlimited";
    /**
     * A new driver for each test, created in reset() and started by the test itself.
     */
    private ProgramStart start;

    @Before
    public void reset() throws Exception {
        StoreBillingService.reset();
        // Each test starts the program as a new process would, with its own config helper.
        ConfigLoadTest.clearConfigHelper();
        // Created but not started; each test calls start() and toMainScreen() itself.
        start = new ProgramStart();
    }

    /** Job 25: the store is asked about the config's SKUs, each of its kind; the owned one is kept; the premium offers get the store's price. */
    @Test
    public void theStoreIsAskedAboutTheConfigsSkusAndKeepsTheOwnedOne() throws Exception {
        // Granted before start() so that the app's query at launch already finds the item owned.
        StoreBillingService.grantOwnedItem(UNLIMITED, "inapp");
        start.start();
        start.toMainScreen();

        // The purchased list holds the owned in-app and nothing else.
        assertEquals(Collections.singletonList(UNLIMITED), PrefsHelper.getPurchasedItems(start.activity));
        IaProduct yearly = start.activity.purchaseManager.getStore().findProduct(YEARLY);
        assertEquals("$1.99", yearly.getPrice());
        assertEquals(IaProduct.ProductType.SUBSCRIPTION, yearly.getProductType());
        assertEquals(IaProduct.ProductType.NON_CONSUMABLE, start.activity.purchaseManager.getStore().findProduct(UNLIMITED).getProductType());
        assertEquals("$1.99", start.activity.purchaseManager.getItems().get(WEEKLY).getLocalizedPrice());
    }

    /** Job 26: a test-approved purchase on the premium screen is bought and logged as the subscription it is, turns premium on and closes the screen. */
    @Test
    public void anApprovedPurchaseOnThePremiumScreenTurnsPremiumOn() throws Exception {
        start.start();
        start.toMainScreen();
        List<String> events = new ArrayList<>();
        // The tracker is replaced only after the program starts, because the activity does not
        // exist earlier. Its analyst keeps every event name so the purchase event can be checked.
        start.activity.billing = new PurchaseTrackerImpl(start.activity.getApplication(), new NoOpAnalyst() {
            @Override public void trackEventWithParams(String event, Map<String, String> params) { events.add(event); }
        });
        // The settings' locked Harpsichord card opens the premium screen.
        tap(start, find(root(), "setting"));
        start.frames(60);
        // The card is locked without premium, so tapping it opens the premium screen and not the
        // setting.
        tapInTheMiddle(start, card("Harpsichord"));
        assertEquals("PremiumScreen", game().getCurrentScreen().getClass().getSimpleName());

        StoreBillingService.approveNextPurchase();
        tap(start, find(root(), PurchaseButton.class));
        // Billing results come back through the main looper, and the frames after that let the
        // game close the premium screen.
        shadowOf(Looper.getMainLooper()).idle();
        start.frames(60);

        assertTrue(AppUtils.isPremium(start.activity));
        // The event name marks the purchase as a subscription purchase.
        assertTrue(events.toString(), events.contains("purchase_completed_sub"));
        // Back where the card was tapped.
        assertEquals("SettingsScreen", game().getCurrentScreen().getClass().getSimpleName());
    }

    /** Job 28: the HTML in-app promo, opened over the game as its handler opens it, shows the store's price; its buy link records the purchase. */
    @Test
    public void theHtmlPromoShowsThePriceAndItsPurchaseIsRecorded() throws Exception {
        start.start();
        start.toMainScreen();
        // The promo is told which SKU to sell through the KEY_SKU extra.
        Intent intent = new Intent(start.activity, HtmlInAppPromoActivity.class).putExtra("KEY_SKU", WEEKLY);
        // A second activity, built separately while the game activity stays running underneath.
        HtmlInAppPromoActivity promo = Robolectric.buildActivity(HtmlInAppPromoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The promo shows the price the store gave for the weekly SKU.
        assertEquals("$1.99", promo.getProductPrice());

        StoreBillingService.approveNextPurchase();
        WebView page = promo.getWebView();
        // Calls the page's WebViewClient with the buy URL, as if the page had followed its buy
        // link.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "promo://buy");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(promo.isFinishing());
        assertEquals(Collections.singletonList(WEEKLY), PrefsHelper.getPurchasedItems(start.activity));
    }
}
