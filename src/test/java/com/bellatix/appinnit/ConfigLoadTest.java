/*
 * Loads the remote config from a local mock server through the whole module pipe, then checks
 * caching and retry. The first fetch sends no validator. A 304 makes the app reuse its stored
 * copy, which it fetched with that copy's ETag. A 500 is followed by a second request. load()
 * builds the pipe and the AppConfig, resumes an activity to start the fetch, and blocks in await
 * until the manager stream emits. Other tests share await and clearConfigHelper.
 */
package com.bellatix.appinnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bellatix.appinnit.billing.PurchaseConfigurator;
import com.bellatix.appinnit.common.contract.StringListProvider;
import com.bellatix.appinnit.features.FeaturesModule;
import com.bellatix.appinnit.promos.PromoManager;
import com.bellatix.appinnit.promos.PromosModule;
import com.bellatix.appinnit.segments.SegmentsModule;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoadTest {
    /**
     * An English device whose country header is FR matches two of the three segments. The single
     * feature named served is renamed by the retry case, and the one promo template gives the
     * promos module some input.
     */
    public static final String CONFIG = "{\"segments\":{\"english\":{\"lang\":[\"en\"]},\"french\":{\"lang\":[\"fr\"]},\"france\":{\"region\":[\"FR\"]}},"
            + "\"features\":{\"inapps\":{\"in_apps_set\":[{\"product_id\":\"piano.premium\",\"product_type\":\"premium\",\"in_app_type\":\"subs\"}]},"
            + "\"served\":{\"value\":1},\"promotions\":{\"promotions\":\"rate_us\"}},"
            + "\"promo_templates\":{\"rate_us\":{\"promoName\":\"rate_us\",\"promoType\":\"Simple_Alert\",\"totalImpressionsLimit\":2,"
            + "\"handlers\":[{\"eventName\":\"onLaunch\",\"impressionIndex\":1,\"comparator\":\"MoreThan\"}],\"url\":\"market://details\"}}}";

    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port. load() reads the real address back through
        // server.url.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private AppConfig load() {
        // The pipe starts from the purchase configurator and adds each then step after it, and its
        // final output is a PromoManager.
        ModulePipe<PromoManager> pipe = ModulePipe.builder(new PurchaseConfigurator())
                .then(new SegmentsModule()).then(new FeaturesModule()).then(new PromosModule()).build();
        AppConfig config = AppConfig.builder((Application) RuntimeEnvironment.getApplication())
                .configUrl(server.url("/config.json").toString()).configure(pipe).build();
        // The config loads once an activity of the app has resumed.
        Robolectric.buildActivity(Activity.class).setup();
        final List<Boolean> ready = new ArrayList<>();
        // Collects every value the manager stream emits. The wait ends at the first value, which
        // must be true.
        config.observeManager().subscribe(ready::add);
        await(() -> !ready.isEmpty());
        assertTrue(ready.get(0));
        return config;
    }

    /** ConfigHelper keeps one instance for the process; a test that creates its own clears it after. */
    public static void clearConfigHelper() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = com.bellatix.appinnit.controller.ConfigHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so the target object passed to set is null.
        instance.set(null, null);
    }

    public static void await(rx.functions.Func0<Boolean> done) {
        // Gives up after 30 seconds. Each pass runs the pending main looper tasks so that results
        // posted to the main thread arrive, then sleeps 10 ms to let background work go on.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.call()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void configIsLoadedThenRevalidatedWithItsEtagAndRetriedAfterAnError() throws Exception {
        server.enqueue(new MockResponse().setBody(CONFIG).setHeader("ETag", "\"v1\"").setHeader("Country-Code", "FR"));
        AppConfig first = load();
        // takeRequest returns requests in the order they arrived, so this is the first fetch,
        // which had nothing stored to revalidate.
        assertNull(server.takeRequest().getHeader("If-None-Match"));
        StringListProvider segments = first.getModuleOutput(SegmentsModule.class);
        // the country header goes down the pipe; the language comes from the device
        assertEquals(Arrays.asList("english", "france"), segments.getList());
        assertTrue(first.getModuleOutput(FeaturesModule.class).isSupported("served"));

        // unchanged: the stored copy is used, not the bundled config
        server.enqueue(new MockResponse().setResponseCode(304));
        AppConfig second = load();
        // The second load sends the stored ETag back, and the 304 answer means the stored config
        // is used.
        assertEquals("\"v1\"", server.takeRequest().getHeader("If-None-Match"));
        assertTrue(second.getModuleOutput(FeaturesModule.class).isSupported("served"));

        // a server error is retried
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody(CONFIG.replace("served", "retried")));
        AppConfig third = load();
        // Four requests in all: one each for the first two loads, then the 500 and its retry.
        assertEquals(4, server.getRequestCount());
        assertTrue(third.getModuleOutput(FeaturesModule.class).isSupported("retried"));
        assertFalse(third.getModuleOutput(FeaturesModule.class).isSupported("served"));
    }
}
