/*
 * Builds an analyst chain from the app's trackers plus a recording analyst. It checks that a plain
 * event and a purchase both pass along the chain to the last link. The recorder overrides only the
 * two calls the test reads. Debug mode makes the purchase tracker print each event, and the test
 * captures this by redirecting System.out and restoring it in finally.
 */
package com.tornelor.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tornelor.analytics.appsflyer.AppsFlyerTracker;
import com.tornelor.analytics.firebase.FirebaseEventTracker;
import com.tornelor.analytics.lifecycle.LifecycleEventTracker;
import com.tornelor.analytics.noop.NoOpTracker;
import com.tornelor.analytics.noop.NoopPurchaseTracker;
import com.tornelor.analytics.purchase.PurchaseProduct;
import com.tornelor.analytics.purchase.PurchaseTracker;
import com.tornelor.analytics.purchase.PurchaseTrackerImpl;
import com.tornelor.analytics.subscription.SubscriptionTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalystChainTest {

    @Test
    public void eventsAndPurchasesReachEveryTracker() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> seen = new ArrayList<>();
        Analyst recorder = new NoOpAnalyst() {
            @Override public void trackEvent(String event) { seen.add(event); }
            @Override public void trackEventWithParams(String event, Map<String, String> params) {
                // Flattens an event with params into one string, so the assertion covers the
                // product id and the trial flag.
                seen.add(event + " " + params.get("current_product_id") + " trial=" + params.get("trial"));
            }
        };
        FirebaseEventTracker firebase = new FirebaseEventTracker(app);
        // The chain AppModule.createAnalytics builds, with the recorder in place of the piano analysts.
        Analyst analyst = new AnalystBuilder()
                .addAnalyst(firebase)
                .addAnalyst(new NoopPurchaseTracker(firebase))
                .addAnalyst(new LifecycleEventTracker(app, "flurry"))
                .addAnalyst(new SubscriptionTracker(new AppsFlyerTracker(app, "key", null, 4)))
                .addAnalyst(new NoOpTracker(app, "metrica"))
                .addAnalyst(recorder)
                .build();
        PurchaseTracker tracker = new PurchaseTrackerImpl(app, analyst);
        tracker.setDebugEnabled(true);

        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush makes each print land in the buffer before the buffer is read.
        System.setOut(new PrintStream(out, true));
        try {
            tracker.trackEvent("song_opened");
            // This purchase must reach the recorder as purchase_completed with its product id and
            // trial=1.
            tracker.trackPurchaseEvent(new PurchaseProduct("piano.weekly.3", false, true, "order.1"), "settings", null);
        } finally {
            System.setOut(stdout);
        }

        assertEquals(Arrays.asList("song_opened", "purchase_completed piano.weekly.3 trial=1"), seen);
        String log = out.toString();
        // Passing log as the message prints the captured output when the check fails.
        assertTrue(log, log.contains("Analyst event = [song_opened]"));
        assertTrue(log, log.contains("log purchase event: with name purchase_completed"));
    }
}
