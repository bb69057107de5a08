package com.tornelor.piano;

import static com.bellatix.appinnit.ConfigLoadTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.bellatix.appinnit.AppConfig;
import com.bellatix.appinnit.ConfigLoadTest;
import com.bellatix.appinnit.controller.ConfigHelper;
import com.tornelor.piano.features.MagicTilesFeature;
import com.tornelor.piano.features.OnboardingFeature;
import com.tornelor.piano.features.PianoGeneralFeature;

import java.net.InetAddress;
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
    private static final String CONFIG = "{\"segments\":{},\"features\":{"
            + "\"general\":{\"magic_finger_delay\":0.5,\"bypass_filter\":false,\"is_zoom_buttons_always_enable\":true,"
            + "\"is_exit_dialog_enabled\":false,\"grace_period_seconds\":30},"
            + "\"onboarding\":{\"enabled\":true,\"underlined_exit\":false,\"sku\":\"piano.weekly\",\"sku_on_intimidation_popup\":\"piano.weekly\"},"
            + "\"magic_tiles\":{\"star_percents\":[10,40,70]}},"
            + "\"promo_templates\":{}}";

    @Test
    public void featuresOfTheLoadedConfigReachTheSubscribers() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(CONFIG));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            // The app's launch made the shared helper on its own config; this one loads the test server's.
            ConfigLoadTest.clearConfigHelper();
            ConfigHelper helper = ConfigHelper.create(AppConfig.builder((Application) RuntimeEnvironment.getApplication())
                    .configUrl(server.url("/config.json").toString()), Observable.just((Void) null));
            FeatureRegistry registry = new FeatureRegistry(helper);
            List<Object> received = new CopyOnWriteArrayList<>();
            registry.subscribe(MagicTilesFeature.class, feature -> {
                received.add(feature);
                return Unit.INSTANCE;
            });
            registry.subscribe(OnboardingFeature.class);
            registry.subscribe(PianoGeneralFeature.class);
            // Defaults stand until the config arrives.
            assertTrue(registry.getFeatureContainer(PianoGeneralFeature.class).getFeature().isExitDialogEnabled());

            Robolectric.buildActivity(Activity.class).setup();
            await(() -> !received.isEmpty());

            MagicTilesFeature magicTiles = registry.getFeatureContainer(MagicTilesFeature.class).getFeature();
            assertEquals(magicTiles, received.get(0));
            assertArrayEquals(new Integer[]{10, 40, 70}, magicTiles.getStarPercents());
            await(() -> registry.getFeatureContainer(OnboardingFeature.class).getFeature().isEnabled());
            assertEquals("piano.weekly", registry.getFeatureContainer(OnboardingFeature.class).getFeature().getSku());
            await(() -> !registry.getFeatureContainer(PianoGeneralFeature.class).getFeature().isExitDialogEnabled());
            assertEquals(30L, registry.getFeatureContainer(PianoGeneralFeature.class).getFeature().getGracePeriodSeconds());
        } finally {
            ConfigLoadTest.clearConfigHelper();
            server.shutdown();
        }
    }

    @Test(expected = IllegalStateException.class)
    public void aFeatureMustBeSubscribedBeforeItsContainerIsRead() {
        new FeatureRegistry(null).getFeatureContainer(MagicTilesFeature.class);
    }
}
