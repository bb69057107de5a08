/*
 * Serves the shipped config from a local MockWebServer, points a freshly made ConfigHelper at it,
 * and checks that FeatureRegistry delivers each subscribed feature: the top banners through a
 * callback, onboarding and purchase through their containers. Features keep their defaults until
 * the config arrives, and a container can be read only for a class subscribed beforehand. The
 * shared helper is cleared before and after and the server shut down, so no other test sees this
 * config.
 */
package com.tornelor.piano;

import static com.bellatix.appinnit.ConfigLoadTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;

import com.bellatix.appinnit.AppConfig;
import com.bellatix.appinnit.ConfigLoadTest;
import com.bellatix.appinnit.controller.ConfigHelper;
import com.tornelor.piano.features.MagicTilesFeature;
import com.tornelor.piano.features.OnboardingFeature;
import com.tornelor.piano.features.Product;
import com.tornelor.piano.features.PurchaseFeature;
import com.tornelor.piano.features.TopBanner;
import com.tornelor.piano.features.TopBannerRotatatorFeature;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class FeatureRegistryTest {
    @Test
    public void featuresOfTheShippedConfigReachTheSubscribers() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(new String(Files.readAllBytes(Paths.get("src/main/assets/appinnit/config.json")), "UTF-8")));
        // Bound to loopback on port 0, so the system picks a free port, which the URL below reads
        // back.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            // The app's launch made the shared helper on its own config; this one loads the test server's.
            ConfigLoadTest.clearConfigHelper();
            ConfigHelper helper = ConfigHelper.create(AppConfig.builder((Application) RuntimeEnvironment.getApplication())
                    .configUrl(server.url("/config.json").toString()), Observable.just((Void) null));
            FeatureRegistry registry = new FeatureRegistry(helper);
            List<Object> received = new CopyOnWriteArrayList<>();
            // Every delivered banner feature lands in received, a copy-on-write list that can be
            // read while it is being added to.
            registry.subscribe(TopBannerRotatatorFeature.class, feature -> {
                received.add(feature);
                return Unit.INSTANCE;
            });
            // Subscribed with no callback; these are read through their containers.
            registry.subscribe(OnboardingFeature.class);
            registry.subscribe(PurchaseFeature.class);
            // Defaults stand until the config arrives.
            assertFalse(registry.getFeatureContainer(OnboardingFeature.class).getFeature().isEnabled());

            Robolectric.buildActivity(Activity.class).setup();
            // Waits until the callback has run at least once.
            await(() -> !received.isEmpty());

            TopBannerRotatatorFeature banners = registry.getFeatureContainer(TopBannerRotatatorFeature.class).getFeature();
            // The callback gets the same object the container holds.
            assertEquals(banners, received.get(0));
            assertEquals(TopBanner.Type.TRIAL, banners.getBanners()[0].getType());
            // Each feature is awaited on its own, as the banners' arrival does not show the others
            // have come.
            await(() -> registry.getFeatureContainer(OnboardingFeature.class).getFeature().isEnabled());
            assertEquals("piano.yearly.40", registry.getFeatureContainer(OnboardingFeature.class).getFeature().getSku());
            await(() -> registry.getFeatureContainer(PurchaseFeature.class).getFeature().getProducts().length == 2);
            // The second product of the shipped config is an unlimited subscription.
            assertEquals(Product.Type.UNLIMITED, registry.getFeatureContainer(PurchaseFeature.class).getFeature().getProducts()[1].getSubscriptionType());
        } finally {
            ConfigLoadTest.clearConfigHelper();
            server.shutdown();
        }
    }

    @Test(expected = IllegalStateException.class)
    public void aFeatureMustBeSubscribedBeforeItsContainerIsRead() {
        // Reading the container of a class never subscribed throws IllegalStateException, even
        // with no helper at all.
        new FeatureRegistry(null).getFeatureContainer(MagicTilesFeature.class);
    }
}
