/*
 * Runs the purchase configurator directly on a features JSON. It checks how the declared in-app
 * products reach the billing function and how owned SKUs are mapped back. configure() builds the
 * app dependencies around the billing function under test, so each case decides what the store
 * reports as owned. A config that declares no purchases must be rejected.
 */
package com.bellatix.appinnit.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bellatix.appinnit.AppConfig;
import com.bellatix.appinnit.analytics.AnalyticsTracker;
import com.bellatix.appinnit.analytics.Logger;
import com.bellatix.appinnit.dependencies.AppDependenciesImpl;
import com.bellatix.appinnit.exceptions.MailformedConfigException;
import com.bellatix.appinnit.lifecycle.ActivityEvent;
import com.bellatix.appinnit.rx.PrefsHelper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;
import rx.functions.Func1;

@RunWith(RobolectricTestRunner.class)
public class PurchaseConfiguratorTest {
    /**
     * Here in_apps_set wraps its array in an object under value. The second item sets order 5 and
     * the first sets none.
     */
    private static final String CONFIG = "{\"features\":{\"inapps\":{\"in_apps_set\":{\"value\":["
            + "{\"product_id\":\"piano.weekly\",\"product_type\":\"premium\",\"in_app_type\":\"subs\"},"
            + "{\"product_id\":\"piano.songs\",\"product_type\":\"songs\",\"in_app_type\":\"inapp\",\"order\":5}]}}}}";

    private PurchaseState configure(String config, Func1<Set<PurchaseItem>, Observable<Set<String>>> billing) throws Exception {
        AppDependenciesImpl app = new AppDependenciesImpl(RuntimeEnvironment.getApplication(), AnalyticsTracker.EMPTY,
                Logger.DEFAULT, 3, AppConfig.Platform.GOOGLE, Observable.<ActivityEvent>never(), billing, (Activity a) -> true);
        // The configurator receives a header map carrying a US country code.
        return (PurchaseState) new PurchaseConfigurator().configure(new JSONObject(config), new PurchaseProviderImpl(app),
                Collections.singletonMap("country-code", "US"));
    }

    @Test
    public void purchasedSkusAreMappedToTheConfigsProductTypes() throws Exception {
        // the billing side answers unpaid
        PurchaseState unpaid = configure(CONFIG, AppConfig.Defaults.PURCHASE_MAPPER);
        assertTrue(unpaid.getCachedItems().toBlocking().first().isEmpty());

        final Set<PurchaseItem> declared = new HashSet<>();
        // Records every item the configurator declares and reports only piano.songs as owned.
        PurchaseState paid = configure(CONFIG, items -> {
            declared.addAll(items);
            return Observable.<Set<String>>just(new HashSet<>(Collections.singleton("piano.songs")));
        });
        // The owned SKU is mapped to its product_type, so the cached set holds songs and not the
        // SKU.
        assertEquals(Collections.singleton("songs"), paid.getCachedItems().toBlocking().first());
        // An item with no order in the config is declared with order 0.
        assertTrue(declared.contains(new PurchaseItem("piano.weekly", "premium", "subs", 0)));
        assertTrue(declared.contains(new PurchaseItem("piano.songs", "songs", "inapp", 5)));
        // The owned SKU is also stored in the app's preferences.
        assertEquals(Collections.singletonList("piano.songs"), PrefsHelper.getPurchasedItems(RuntimeEnvironment.getApplication()));
    }

    @Test(expected = MailformedConfigException.class)
    public void aBillingProviderNeedsDeclaredPurchases() throws Exception {
        configure("{\"features\":{}}", items -> Observable.<Set<String>>just(Collections.<String>emptySet()));
    }
}
